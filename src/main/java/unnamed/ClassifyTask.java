/*
 * Fetches the category list as an HttpTask, run through run() and execute(). The constructor fixes
 * the request as a GET with requestType 4097 and fills the query fields. buildParams joins them
 * into a query string that HttpTask appends to baseUrl. When the reply status is 200,
 * parseResponse walks the XML with a pull parser. It stores the response element's error code and
 * description, and builds a CategoryInfo for each m element without an icon path. The handler then
 * receives this task as msg.obj, and getCategories returns the list.
 */
package unnamed;

import android.os.Handler;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 客户端自己分类（包括的消息频道）
 *
 */
public final class ClassifyTask extends HttpTask{

    private String machineId ;

    private String userId ;

    private List classes;

    private PageCount pageInfo;

    @Override
    public final void run() {
        execute();
    }

    /**
     * The handler must be non-null, since execute posts the result to it; requestType 4097 becomes
     * msg.what.
     */
    public ClassifyTask(Handler handler, String userId, String machineId){
        this.handler = handler ;
        this.source = 11 ;
        this.level = 0 ;
        this.channel = "0001" ;
        this.appType = "" ;
        this.userId = userId ;
        this.machineId = machineId ;
        this.post = false ;
        this.requestType = 4097 ;
        this.baseUrl = "http://jokes.example:8082/gprs/ma.asp?" ;
    }

    @Override
    protected final void buildParams(){

        // Produces a query like cd=0001&si=11&vi=…&lv=0&vc=…&ap=&id=…&mid=…; the values are not
        // URL encoded, so they are sent exactly as held.
        StringBuffer buffer = new StringBuffer();
        buffer.append("cd=" + channel)
                //SOURCEID,用于区分客户端版本信息
                .append("&si=" + source)
                //START_APPVERSIONINFO, 表示版本信息
                .append("&vi=" + AppInfo.getVersionName())
                //USERLEVEL
                .append("&lv=" + level)
                .append("&vc=" + AppInfo.getVendorCode())
                .append("&ap=" + appType)
                //USERID
                .append("&id=" + userId)
                .append("&mid=" + machineId);

        path = buffer.toString();
    }

    @Override
    protected final void parseResponse(){
        // Runs only after a 200 reply, so resultCode holds 200 here until an error attribute
        // replaces it.
        StringReader reader = new StringReader(response);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);

            int eltType = parser.getEventType();
            while (eltType != XmlPullParser.END_DOCUMENT) {
                switch (eltType) {
                    case XmlPullParser.START_TAG:
                        // Tag names are compared ignoring case, so Response or LIST match as well.
                        if("response".equalsIgnoreCase(parser.getName())){
                            String temp = parser.getAttributeValue("", "error");
                            if (temp!= null){
                                // A non-numeric error attribute throws NumberFormatException,
                                // which the generic catch below turns into -102.
                                resultCode = Integer.parseInt(temp);
                            }
                            errorMessage = parser.getAttributeValue("", "description");
                        }else if("list".equalsIgnoreCase(parser.getName())){
                            pageInfo = new PageCount() ;
                            if (parser.getAttributeValue("", "totalPage") != null) {
                                Integer.parseInt(parser.getAttributeValue("", "totalPage"));
                            }

                            String current = parser.getAttributeValue("", "curPage");
                            int curPage = current == null ? 0 : Integer.parseInt(parser.getAttributeValue("", "curPage"));

                            String total = parser.getAttributeValue("", "totalNum");
                            if (total != null) {
                                Integer.parseInt(parser.getAttributeValue("", "totalNum"));
                            }

                            String page = parser.getAttributeValue("", "totalPage");
                            int totalPage = page == null ? 0 : Integer.parseInt(parser.getAttributeValue("", "totalPage"));

                            pageInfo.setTotalPage(curPage);
                            pageInfo.setCurPage(totalPage);
                        }else if("m".equalsIgnoreCase(parser.getName())){
                            String iconPath = parser.getAttributeValue("", "iconPath");
                            // Only m elements whose iconPath is missing or empty become
                            // categories; entries with an icon are skipped.
                            if (iconPath == null || "".equals(iconPath)){
                                // The list is created lazily, so getCategories() returns null when the
                                // reply has no usable m entries.
                                if (classes == null){
                                    classes = new ArrayList();
                                }

                                // Only name, si and id are kept.
                                CategoryInfo category = new CategoryInfo();
                                category.setName(parser.getAttributeValue("", "name"));
                                category.setSourceId(parser.getAttributeValue("", "si"));
                                category.setId(parser.getAttributeValue("", "id"));

                                // Categories are kept in document order, and any added before a
                                // parse failure stay in the list.
                                classes.add(category);
                            }
                        }
                        break;
                }
                eltType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Any parse failure sets resultCode to -102, which the handler receives as msg.arg1.
            resultCode = -102 ;
            e.printStackTrace();
        } catch (Exception e){
            resultCode = -102 ;
            e.printStackTrace();
        }
    }

    /**
     * 返回解析结果
     */
    public final List getCategories(){
        // Null until a successful parse adds one.
        return classes ;
    }
}
