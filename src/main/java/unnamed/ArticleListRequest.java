/*
 * Requests a topic list or topic detail and parses the XML reply into topics, buttons and page
 * info. The constructor fixes the channel and source and, for a non-empty code, escapes and
 * encodes it and switches the request to POST. buildParams writes the query string into path, and
 * for POST the body. parseResponse walks the reply with a pull parser and fills resultCode,
 * errorMessage and the lists. The getters only read fields that parseResponse stores, so they
 * return null until a reply has been parsed.
 */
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
	/**
	 * Stays null until the first button element; each element adds one marker and none of its
	 * attributes are read.
	 */
	private List buttons;// 按钮列表
	private List topics;// 话题列表
	private PageCount pageInfo;
	private String page; // 页码
	private String id;
	/**
	 * Holds the raw code at first and is replaced by the escaped, encoded form when the code is
	 * non-empty.
	 */
	private String pcCode;

	public ArticleListRequest(Handler handler, String sourceId, String id, String page, String code, int requestType, int level) {

		this.handler = handler;

		// sourceId must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException.
		this.source = Integer.parseInt(sourceId);
		this.level = level;
		this.channel = "0001";
		this.page = page;
		this.id = id;
		this.pcCode = code;

		if (code != null && !"".equals(code)) {
			// 将非字母数字字符转义为 %xx 或 %uxxxx 形式
			StringBuffer str = new StringBuffer();
			str.ensureCapacity(code.length() * 6);

			for (int i = 0; i < code.length(); i++) {
				// 对单个字符进行处理
				char c = code.charAt(i);
				// These checks accept Unicode cased letters, so 'é' passes through unescaped,
				// while caseless letters such as CJK ideographs, spaces and punctuation are
				// escaped.
				if (Character.isDigit(c) || Character.isLowerCase(c) || Character.isUpperCase(c)) {
					// 数字 小写字母 大写字母 保持原样追加即可
					str.append(c);
				} else {
					// 其它编码格式字符
					if (c < 256) {
						str.append("%");
						// Padding keeps two hex digits in lowercase: a space (0x20) becomes "%20"
						// and a newline (0x0a) becomes "%0a".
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
			// POST is chosen only here, so a null or empty code leaves the request without a body.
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

		StringBuffer params = new StringBuffer();
		// For example, channel 0001, source 5, level 2 and id 7 give
		// "cd=0001&si=5&vi=...&lv=2&vc=...&ap=&id=7", with ap always sent empty.
		params.append("cd=" + channel).append("&si=" + source).append("&vi=" + AppInfo.getVersionName()).append("&lv=" + this.level).append("&vc=" + AppInfo.getVendorCode())
				.append("&ap=" + "").append("&id=" + id);

		// The pa parameter is left out when page is null or empty.
		if (page != null && !page.equals(""))
			params.append("&pa=" + page);

		path = params.toString();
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
					// A response element without an error attribute leaves resultCode at its
					// earlier value.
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
							Integer.parseInt(tmp);
						}
						tmp = xpp.getAttributeValue("", "totalPage");
						if (tmp != null) {
							Integer.parseInt(tmp);
						}

						// A missing curPage or totalPage attribute is stored as 0.
						pageInfo.setCurPage((xpp.getAttributeValue("", "curPage") == null) ? 0 : Integer.parseInt(xpp.getAttributeValue("", "curPage")));
						pageInfo.setTotalPage((xpp.getAttributeValue("", "totalPage") == null) ? 0 : Integer.parseInt(xpp.getAttributeValue("", "totalPage")));
					} else if ("button".equalsIgnoreCase(xpp.getName())) {

						if (buttons == null) {
							buttons = new ArrayList();
						}

						buttons.add(new SerializableMarker());
					} else if ("topicContent".equalsIgnoreCase(xpp.getName())) {
						if (topics == null) {
							topics = new ArrayList();
						}

						currentTopic = new JokeItem();

						currentTopic.setId((xpp.getAttributeValue("", "id") == null) ? "" : xpp.getAttributeValue("", "id"));
						currentTopic.setTitle((xpp.getAttributeValue("", "title") == null) ? "" : xpp.getAttributeValue("", "title"));
						currentTopic.setContent((xpp.getAttributeValue("", "contentText") == null) ? "" : xpp.getAttributeValue("", "contentText"));
						this.topics.add(currentTopic);
					}

					// This chain is separate from the one above, so these child elements update
					// the most recently added topic and expect a topicContent element before them.
					// nextText consumes the text and leaves the parser on the end tag.
					if ("contentText".equalsIgnoreCase(xpp.getName())) {
						tmp = xpp.nextText();

						((JokeItem) topics.get(topics.size() - 1)).setContent((tmp == null) ? "" : tmp);
					} else if ("title".equalsIgnoreCase(xpp.getName())) {
						tmp = xpp.nextText();

						((JokeItem) topics.get(topics.size() - 1)).setTitle((tmp == null) ? "" : tmp);

					} else if ("date".equalsIgnoreCase(xpp.getName())) {
						tmp = xpp.nextText();

						topics.get(topics.size() - 1);

					} else if ("url".equalsIgnoreCase(xpp.getName())) {
						tmp = xpp.nextText();

						topics.get(topics.size() - 1);
					} else if ("tei".equalsIgnoreCase(xpp.getName())) {
						if (topics != null) {
							// An existing ShareInfo on the last topic is reused and overwritten,
							// and missing attributes become empty strings.
							ShareInfo sInfo = ((JokeItem) topics.get(topics.size() - 1)).author;
							if (sInfo == null) {
								sInfo = new ShareInfo();
							}
							String title = (xpp.getAttributeValue("", "title") == null) ? "" : xpp.getAttributeValue("", "title");
							String time = (xpp.getAttributeValue("", "time") == null) ? "" : xpp.getAttributeValue("", "time");
							String source = (xpp.getAttributeValue("", "from") == null) ? "" : xpp.getAttributeValue("", "from");

							sInfo.setTitle(title);
							sInfo.setTime(time);
							sInfo.setSource(source);
							((JokeItem) topics.get(topics.size() - 1)).author = sInfo;
						}
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			// A parse or read failure sets resultCode to -102, and topics added before the failure
			// are kept.
			resultCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			resultCode = -102;
			e.printStackTrace();
		}
	}

	/**
	 * Returns the button list, or null if the reply had no button elements.
	 */
	public final List getButtons() {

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
		// Delegates to execute from HttpTask.
		execute();
	}
}
