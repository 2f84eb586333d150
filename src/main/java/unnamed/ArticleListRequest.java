package unnamed;

import android.os.Handler;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取话题列表或话题详情信息
 */
public final class ArticleListRequest extends HttpTask {
	private List buttons;// 按钮列表
	private List topics;// 话题列表
	private PageCount pageInfo;
	private String partner; // 合作伙伴标识
	private String userId;
	private String pcCode;

	public ArticleListRequest(Handler handler, String channel, String userId, String partner, String code, int requestType, int level) {

		this.handler = handler;

		this.source = Integer.parseInt(channel);
		this.level = level;
		this.channel = "0001";
		this.partner = partner;
		this.userId = userId;
		this.pcCode = code;

		// Only a non-empty code sets post, so buildParams adds a body only in that case.
		if (code != null && !"".equals(code)) {
			// 将非字母数字字符转义为 %xx 或 %uxxxx 形式
			StringBuffer str = new StringBuffer();
			str.ensureCapacity(code.length() * 6);

			for (int i = 0; i < code.length(); i++) {
				// 对单个字符进行处理
				char c = code.charAt(i);
				// These checks accept any cased letter, so accented letters pass as-is. Caseless
				// letters such as CJK ideographs are escaped.
				if (Character.isDigit(c) || Character.isLowerCase(c) || Character.isUpperCase(c)) {
					// 数字 小写字母 大写字母 保持原样追加即可
					str.append(c);
				} else {
					// 其它编码格式字符
					if (c < 256) {
						str.append("%");
						// Pads to two hex digits, so a newline (10) becomes "%0a", not "%a".
						// Integer.toString gives lowercase hex.
						if (c < 16) {
							str.append("0");
						}
						str.append(Integer.toString(c, 16));
					} else {
						// Padded to four hex digits: 0x4e2d becomes "%u4e2d" and 0x100 becomes "%u0100".
						str.append("%u");
						if (c < 0x1000) {
							str.append("0");
						}
						str.append(Integer.toString(c, 16));
					}
				}
			}

			this.pcCode = NetworkUtils.toHex(str.toString());
			this.post = true;
		}
		this.requestType = requestType;
		this.baseUrl = "http://server.example:8082/gprs/ma.asp?";
	}

	@Override
	protected final void buildParams() {

		if (this.post) {
			// The body carries the code escaped and then hex-encoded.
			body = "&pc=" + pcCode;
		}

		StringBuffer lz = new StringBuffer();
		// The "ap" key is always sent with an empty value.
		lz.append("cd=" + channel).append("&si=" + source).append("&vi=" + AppInfo.getVersionName()).append("&lv=" + this.level).append("&vc=" + AppInfo.getVendorCode())
				.append("&ap=" + "").append("&id=" + userId);

		if (partner != null && !partner.equals(""))
			lz.append("&pa=" + partner);

		path = lz.toString();
	}

	@Override
	protected final void parseResponse() {

		StringReader sr = new StringReader(response);
		try {

			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(sr);
			int eventType = xpp.getEventType();

			JokeItem currentTopic = null;

			String tmp = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					// resultCode changes only when "error" is present. A non-numeric value throws
					// NumberFormatException, which is not caught here.
					if ("response".equalsIgnoreCase(xpp.getName())) { // response节点
						tmp = xpp.getAttributeValue("", "error");
						if (tmp != null) {
							resultCode = Integer.parseInt(tmp);
						}
						errorMessage = xpp.getAttributeValue("", "description");
					} else if ("list".equalsIgnoreCase(xpp.getName())) {

						pageInfo = new PageCount();

						tmp = xpp.getAttributeValue("", "curNum");
						if (tmp != null) {
							int curNum = Integer.parseInt(xpp.getAttributeValue("", "curNum"));
						}
						tmp = xpp.getAttributeValue("", "totalPage");
						if (tmp != null) {
							int totalPage = Integer.parseInt(xpp.getAttributeValue("", "totalPage"));
						}

						// A missing curPage or totalPage attribute becomes 0.
						pageInfo.setCurPage((xpp.getAttributeValue("", "curPage") == null) ? 0 : Integer.parseInt(xpp.getAttributeValue("", "curPage")));
						pageInfo.setTotalPage((xpp.getAttributeValue("", "totalPage") == null) ? 0 : Integer.parseInt(xpp.getAttributeValue("", "totalPage")));
					} else if ("button".equalsIgnoreCase(xpp.getName())) {

						if (buttons == null) {
							buttons = new ArrayList();
						}

						SerializableMarker button = new SerializableMarker();

						tmp = xpp.getAttributeValue("", "btId");
						if (tmp != null) {
							String btId = xpp.getAttributeValue("", "btId");
						}
						tmp = xpp.getAttributeValue("", "btType");
						if (tmp != null) {
							String btType = xpp.getAttributeValue("", "btType");
						}

						tmp = xpp.getAttributeValue("", "btName");
						if (tmp != null) {
							String btName = xpp.getAttributeValue("", "btName");
						}

						buttons.add(button);
					} else if ("topicContent".equalsIgnoreCase(xpp.getName())) {
						if (topics == null) {
							topics = new ArrayList();
						}

						currentTopic = new JokeItem();

						// Attributes map to setters as written: id goes to title, title to body,
						// contentText to date.
						currentTopic.setTitle((xpp.getAttributeValue("", "id") == null) ? "" : xpp.getAttributeValue("", "id"));
						currentTopic.setBody((xpp.getAttributeValue("", "title") == null) ? "" : xpp.getAttributeValue("", "title"));

						tmp = xpp.getAttributeValue("", "date");
						if (tmp != null) {
							String date = xpp.getAttributeValue("", "date");
						}

						tmp = xpp.getAttributeValue("", "url");
						if (tmp != null) {
							String url = xpp.getAttributeValue("", "url");
						}

						currentTopic.setDate((xpp.getAttributeValue("", "contentText") == null) ? "" : xpp.getAttributeValue("", "contentText"));
						this.topics.add(currentTopic);
					}

					// Child elements update the last topic added. They need an earlier
					// topicContent, or topics is null and this fails.
					if ("contentText".equalsIgnoreCase(xpp.getName())) {
						tmp = xpp.nextText();

						((JokeItem) topics.get(topics.size() - 1)).setDate((tmp == null) ? "" : tmp);
					} else if ("title".equalsIgnoreCase(xpp.getName())) {
						tmp = xpp.nextText();

						((JokeItem) topics.get(topics.size() - 1)).setBody((tmp == null) ? "" : tmp);

					} else if ("date".equalsIgnoreCase(xpp.getName())) {
						tmp = xpp.nextText();

						topics.get(topics.size() - 1);

					} else if ("url".equalsIgnoreCase(xpp.getName())) {
						tmp = xpp.nextText();

						topics.get(topics.size() - 1);
					} else if ("tei".equalsIgnoreCase(xpp.getName())) {
						// Only tei checks for a null list. It reuses the topic's existing author
						// or creates one.
						if (topics != null) {
							ShareInfo sInfo = ((JokeItem) topics.get(topics.size() - 1)).author;
							if (sInfo == null) {
								sInfo = new ShareInfo();
							}
							String title = (xpp.getAttributeValue("", "title") == null) ? "" : xpp.getAttributeValue("", "title");
							// The time attribute is stored as the URL and from as the summary.
							String url = (xpp.getAttributeValue("", "time") == null) ? "" : xpp.getAttributeValue("", "time");
							String summary = (xpp.getAttributeValue("", "from") == null) ? "" : xpp.getAttributeValue("", "from");

							sInfo.setTitle(title);
							sInfo.setUrl(url);
							sInfo.setSummary(summary);
							((JokeItem) topics.get(topics.size() - 1)).author = sInfo;
						}
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			// Parse and I/O errors both map to -102. Anything parsed before the error is kept.
			resultCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			resultCode = -102;
			e.printStackTrace();
		}
	}

	/**
	 * Returns the button list, not a request, or null if the reply had no button elements.
	 */
	public final List request() {

		return this.buttons;
	}

	public final List getTopics() {
		return topics;
	}

	public final PageCount getPageInfo() {
		return pageInfo;
	}

	@Override
	public final void run() {
		execute();
	}
}
