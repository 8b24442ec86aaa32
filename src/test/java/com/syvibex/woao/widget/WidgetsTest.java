/*
 * Robolectric checks of two widgets built straight from the application context: SwitchItem must
 * show a status set through setStatus without calling its change listener while a click on the
 * switch still reaches it, and LabelItem made through the attribute-set constructor must show the
 * title it is given.
 */
package com.syvibex.woao.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvibex.woao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /** PageAllAdapter binds a recycled switch row with setStatus before it replaces the listener. */
    @Test
    public void switchStatusIsShownWithoutReportingAChange() {
        SwitchItem item = new SwitchItem(RuntimeEnvironment.getApplication());
        final int[] changes = {0};
        item.setOnSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                changes[0]++;
            }
        });
        item.setStatus(true);
        UISwitchButton button = (UISwitchButton) item.findViewById(R.id.page_item_switch_slideswitch);
        assertTrue(button.isChecked());
        // setStatus after the listener is set leaves the count at 0; the click below is the one
        // change that counts, raising it to 1.
        assertEquals(0, changes[0]);
        button.performClick();
        assertEquals(1, changes[0]);
    }

    /** A layout inflates LabelItem through the two-argument constructor. */
    @Test
    public void labelItemFromALayoutShowsItsTitle() {
        // buildAttributeSet().build() is an empty set, as for a layout tag with no attributes.
        LabelItem item = new LabelItem(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        item.setTitleText("美食");
        assertEquals("美食", ((TextView) item.findViewById(R.id.label_text)).getText().toString());
    }
}
