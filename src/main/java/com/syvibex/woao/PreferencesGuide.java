/*
 * Keeps flags for the beginner guide in their own private SharedPreferences file, reached through
 * one lazily created instance. Every setter puts a boolean and commits it at once. getGuide and
 * getCardSkip read the stored value, which defaults to false. The per-page help getters (share,
 * edit, sliding, check, create) check the help switch first, and while it is false they return
 * true without reading the file, so whatever those setters stored has no effect.
 */
package com.syvibex.woao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Function:<br>使用SharedPreferences保持引导帮助.<br>
 */
public class PreferencesGuide {
    /**
     * Created by the first getInstance call and kept for the rest of the process, so only the
     * Context from that first call is used to open the file.
     */
    private static PreferencesGuide sInstance;
    private SharedPreferences sp;
    /**
     * One editor is shared by every setter, and each setter commits straight after its put, so a
     * value is on disk before the setter returns.
     */
    private SharedPreferences.Editor editor;
    public final static String SP_NAME = "ynxb_woao_guide.xml";
    /**
     * This is a compile-time constant, so the per-page getters fold to return true, and the stored
     * help_* keys are written but never read.
     */
    public final static boolean help = false;                //总开关(false:关上,新手引导不显示，true:开，可显示)

    private PreferencesGuide(Context mContext) {
        sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public static PreferencesGuide getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesGuide(context);
        }
        return sInstance;
    }

	/*----------------------一次性的引导--------------------------------*/

    public static final String GUIDE = "guide";

    /**
     * Returns false until setGuide(true) has been committed, and also on a fresh install when the
     * key is absent.
     */
    public boolean getGuide() {
        return sp.getBoolean(GUIDE, false);
    }

    public void setGuide(boolean value) {
        editor.putBoolean(GUIDE, value);
        editor.commit();
    }

	/*------------------------以下的引导帮助是在指定的页面的帮助--------------------------*/

    public static final String SHARE = "help_share";

    public boolean getShare() {
        // With help false this branch is never taken, so getShare reports true whether or not
        // setShare was ever called; the same holds for the four getters below.
        if (help) {
            return sp.getBoolean(SHARE, false);
        }
        return true;
    }

    public void setShare(boolean value) {
        editor.putBoolean(SHARE, value);
        editor.commit();
    }

    public static final String EDIT = "help_edit";

    public boolean getEdit() {
        if (help) {
            return sp.getBoolean(EDIT, false);
        }
        return true;
    }

    public void setEdit(boolean value) {
        editor.putBoolean(EDIT, value);
        editor.commit();
    }

    public static final String SLIDING = "help_sliding";

    public boolean getSliding() {
        if (help) {
            return sp.getBoolean(SLIDING, false);
        }
        return true;
    }

    public void setSliding(boolean value) {
        editor.putBoolean(SLIDING, value);
        editor.commit();
    }

    public static final String CHECK = "help_check";

    public boolean getCheck() {
        if (help) {
            return sp.getBoolean(CHECK, false);
        }
        return true;
    }

    public void setCheck(boolean value) {
        editor.putBoolean(CHECK, value);
        editor.commit();
    }

    public static final String CREATE = "help_create";

    public boolean getCreate() {
        if (help) {
            return sp.getBoolean(CREATE, false);
        }
        return true;
    }

    public void setCreate(boolean value) {
        editor.putBoolean(CREATE, value);
        editor.commit();
    }

    public static final String GREET_CARD_SKIP = "card_skip";

    /**
     * Not gated by help, so unlike the help_* flags this one really reads the stored value, which
     * defaults to false.
     */
    public boolean getCardSkip() {
        return sp.getBoolean(GREET_CARD_SKIP, false);
    }

    public void setCardSkip(boolean value) {
        editor.putBoolean(GREET_CARD_SKIP, value);
        editor.commit();
    }


}
