// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): a named share target and the params
// a ShareContentCustomizeCallback may change before sharing. Called members only.
package cn.sharesdk.framework;

public class Platform {

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {
		private final String title, titleUrl;
		private String text;

		public ShareParams(String title, String titleUrl, String text) {
			this.title = title;
			this.titleUrl = titleUrl;
			this.text = text;
		}

		public String getTitle() {
			return title;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
