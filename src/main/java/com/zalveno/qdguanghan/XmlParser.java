/*
 * Keeps a list of package-name and portrait-URL pairs in XML files under a gamePackages root: a
 * main file in the app's files directory, a copy at the SD-card path from Config, and a separate
 * temp file. The two parse overloads read the pairs with a pull parser. createPackgeNameXml and
 * the two remove methods read the whole list into memory, delete the file, and then write it back,
 * either with one entry added in front or with matching entries filtered out. After the main list
 * changes, both paths are handed to FileUtils.copyFile so the main file and the SD-card file stay
 * paired; the temp file has no copy. No instance state is kept, so the constructor does nothing.
 */
package com.zalveno.qdguanghan;

import android.util.Xml;

import com.zalveno.update.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XmlParser {
    
    public XmlParser(){
        
    }
    
    /**
     * Reads the file at path, or the SD-card GamePackgeName.xml when path does not exist, and
     * returns its pairs; other methods pass the main path even when only the SD-card file exists
     * and rely on this fallback. Any exception while parsing is printed and the entries collected
     * so far are returned, so a caller cannot tell a failure from a short list.
     */
    public static ArrayList<XmlParserItem> ParserGameAppNameXml(String path){
        InputStream in = null;
        ArrayList<XmlParserItem> gameAppPkName = new ArrayList<XmlParserItem>();
        String gameMxlPath = path;
        String backGameMxlPath = Config.getInternalSDcardpath() + File.separator + "GamePackgeName.xml";
        File xmlFile = new File(gameMxlPath);
        File backXmlFile = new File(backGameMxlPath);
        if(xmlFile.exists()){
            try {
                in = new FileInputStream(xmlFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // 主文件不存在时读取备份文件
            if(backXmlFile.exists()){
                try {
                    in = new FileInputStream(backXmlFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            // 获得XmlPullParser解析器
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(in, "UTF-8");
            // 获得解析到的事件类别，这里有开始文档，结束文档，开始标签，结束标签，文本等等事件。
            int event_t = parser.getEventType();

            // item holds the latest packageName until its portraiturl arrives; an entry is added
            // only at portraiturl, so a packageName with no following portraiturl is dropped and a
            // portraiturl before any packageName is ignored.
            XmlParserItem item = null;
            while (event_t != XmlPullParser.END_DOCUMENT) {

                // getName is null for events other than tags, so the comparisons below call
                // equalsIgnoreCase on the literal; tag names match in any case, e.g. PackageName.
                String name = parser.getName();
                switch (event_t) {
                case XmlPullParser.START_DOCUMENT:
                    // getEventType reports START_DOCUMENT first, so the list is replaced with an
                    // empty one here; the list created above is returned unchanged only if parser
                    // setup fails before this point.
                    gameAppPkName = new ArrayList<XmlParserItem>();
                    break;
                case XmlPullParser.START_TAG:
                    if ("packageName".equalsIgnoreCase(name)) {
                        item = new XmlParserItem();
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the next() call below moves past the whole element.
                        item.setPkgname(parser.nextText());
                    } else if ("portraiturl".equalsIgnoreCase(name)
                           ) {
                        if(null != item){
                            item.setPkgurl(parser.nextText());
                            gameAppPkName.add(item);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
                }
                // 如果xml没有结束，则导航到下一个节点
                event_t = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stream is closed here after both success and parse failure, because the catch above
        // swallows the exception instead of leaving the method.
        if(in != null){
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return gameAppPkName;
    }
    
    /**
     * Same parsing as the path overload, but bound to the temp file with no fallback file, so when
     * the temp file is missing the result holds no entries.
     */
    public static ArrayList<XmlParserItem> ParserGameAppNameXml(){
        InputStream in = null;
        ArrayList<XmlParserItem> gameAppPkName = new ArrayList<XmlParserItem>();
        String gameMxlPath = "/data/data/com.selrorix.wodou/files/tmpGamePackgeName.xml";
        File xmlFile = new File(gameMxlPath);
        if(xmlFile.exists()){
            try {
                in = new FileInputStream(xmlFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            // 获得XmlPullParser解析器
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(in, "UTF-8");
            // 获得解析到的事件类别，这里有开始文档，结束文档，开始标签，结束标签，文本等等事件。
            int event_t = parser.getEventType();

            XmlParserItem item = null;
            while (event_t != XmlPullParser.END_DOCUMENT) {

                String name = parser.getName();
                switch (event_t) {
                case XmlPullParser.START_DOCUMENT:
                    gameAppPkName = new ArrayList<XmlParserItem>();
                    break;
                case XmlPullParser.START_TAG:
                    if ("packageName".equalsIgnoreCase(name)) {
                        item = new XmlParserItem();
                        item.setPkgname(parser.nextText());
                    } else if ("portraiturl".equalsIgnoreCase(name)
                           ) {
                        if(null != item){
                            item.setPkgurl(parser.nextText());
                            gameAppPkName.add(item);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
                }
                // 如果xml没有结束，则导航到下一个节点
                event_t = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(in != null){
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return gameAppPkName;
    }
    
    /**
     * Adds one pair at the head of the main list. Each branch reads the existing list before
     * deleting the file it rewrites, since deleting first would lose the old entries. The new pair
     * is written first and the old ones follow in order, e.g. old [a, b] plus c gives c, a, b. No
     * check is made for an existing entry with the same package name, so repeating a call lists
     * that package again.
     */
    public void createPackgeNameXml(String gamePkName,String url){
        String gameMxlPath = "/data/data/com.selrorix.wodou/files/GamePackgeName.xml";
        String backGameMxlPath = Config.getInternalSDcardpath() + File.separator + "GamePackgeName.xml";
        File newXmlFile = new File(gameMxlPath);
        File backXmlFile = new File(backGameMxlPath);
        // Reduces to: the main file exists, whatever the state of the SD-card file; the main file
        // is then the source and the SD card follows it afterwards.
        if(newXmlFile.exists() && !backXmlFile.exists() || newXmlFile.exists() && backXmlFile.exists()){
            ArrayList<XmlParserItem> gameAppPkName = XmlParser.ParserGameAppNameXml(gameMxlPath);
            newXmlFile.delete();
            try {
                newXmlFile.createNewFile();
                FileOutputStream fileos = new FileOutputStream(newXmlFile);
                // 通过Android系统类获取XmlSerializer对象
                XmlSerializer serializer = Xml.newSerializer();
                // 初始化对象,将xml内容输出到files
                serializer.setOutput(fileos, "UTF-8");
                serializer.startDocument("UTF-8", null);
                serializer.startTag(null, "gamePackages");
                    serializer.startTag(null, "packageName");
                    serializer.text(gamePkName).toString();
                    serializer.endTag(null, "packageName");
                    serializer.startTag(null, "portraiturl");
                    serializer.text(url).toString();
                    serializer.endTag(null, "portraiturl");
                // Old entries follow the new pair in the order the parse returned them.
                for (XmlParserItem item : gameAppPkName) {
                    serializer.startTag(null, "packageName");
                    serializer.text(item.getPkgname()).toString();
                    serializer.endTag(null, "packageName");
                    serializer.startTag(null, "portraiturl");
                    serializer.text(item.getPkgurl()).toString();
                    serializer.endTag(null, "portraiturl");
                }
                serializer.endTag(null, "gamePackages");
                serializer.endDocument();
                serializer.flush();
                fileos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The main path goes first and the SD-card path second to FileUtils.copyFile, so the
            // SD-card file follows the rewritten main file.
            FileUtils.copyFile(gameMxlPath, backGameMxlPath);
        } else if(!newXmlFile.exists() && !backXmlFile.exists()){
            try {
                newXmlFile.createNewFile();
                FileOutputStream fileos = new FileOutputStream(newXmlFile);
                // 通过Android系统类获取XmlSerializer对象
                XmlSerializer serializer = Xml.newSerializer();
                // 初始化对象,将xml内容输出到files
                serializer.setOutput(fileos, "UTF-8");
                serializer.startDocument("UTF-8", null);
                serializer.startTag(null, "gamePackages");
                    serializer.startTag(null, "packageName");
                    serializer.text(gamePkName).toString();
                    serializer.endTag(null, "packageName");
                    serializer.startTag(null, "portraiturl");
                    serializer.text(url).toString();
                    serializer.endTag(null, "portraiturl");
                serializer.endTag(null, "gamePackages");
                serializer.endDocument();
                serializer.flush();
                fileos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileUtils.copyFile(gameMxlPath, backGameMxlPath);
        } else if(!newXmlFile.exists() && backXmlFile.exists()){
            ArrayList<XmlParserItem> gameAppPkName = XmlParser.ParserGameAppNameXml(gameMxlPath);
            backXmlFile.delete();
            try {
                backXmlFile.createNewFile();
                FileOutputStream fileos = new FileOutputStream(backXmlFile);
                // 通过Android系统类获取XmlSerializer对象
                XmlSerializer serializer = Xml.newSerializer();
                // 初始化对象,将xml内容输出到files
                serializer.setOutput(fileos, "UTF-8");
                serializer.startDocument("UTF-8", null);
                serializer.startTag(null, "gamePackages");
                    serializer.startTag(null, "packageName");
                    serializer.text(gamePkName).toString();
                    serializer.endTag(null, "packageName");
                    serializer.startTag(null, "portraiturl");
                    serializer.text(url).toString();
                    serializer.endTag(null, "portraiturl");
                for (XmlParserItem item : gameAppPkName) {
                    serializer.startTag(null, "packageName");
                    serializer.text(item.getPkgname()).toString();
                    serializer.endTag(null, "packageName");
                    serializer.startTag(null, "portraiturl");
                    serializer.text(item.getPkgurl()).toString();
                    serializer.endTag(null, "portraiturl");
                }
                serializer.endTag(null, "gamePackages");
                serializer.endDocument();
                serializer.flush();
                fileos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Argument order is reversed here: the SD-card file is the source and the main path
            // the target.
            FileUtils.copyFile(backGameMxlPath,gameMxlPath);
        }
    }
    
    /**
     * Removes every entry whose package name equals gamePkName exactly, case included, unlike the
     * case-insensitive tag matching in the parser; e.g. [a, b, a] minus a leaves [b]. gamePkName
     * must be non-null whenever the list has entries, since equals is called on it. The same
     * choice between main file and SD-card-only as in createPackgeNameXml decides which file is
     * rewritten.
     */
    public void removePackgeNameXml(String gamePkName){
        
        String gameMxlPath = "/data/data/com.selrorix.wodou/files/GamePackgeName.xml";
        String backGameMxlPath = Config.getInternalSDcardpath() + File.separator + "GamePackgeName.xml";
        File newXmlFile = new File(gameMxlPath);
        File backXmlFile = new File(backGameMxlPath);
        // Reduces to: the main file exists; the state of the SD-card file does not matter.
        if((newXmlFile.exists() && backXmlFile.exists()) || (newXmlFile.exists() && !backXmlFile.exists())){
            ArrayList<XmlParserItem> gameAppPkNameOlds = XmlParser.ParserGameAppNameXml(gameMxlPath);
            ArrayList<XmlParserItem> gameAppPkNameNew = new ArrayList<XmlParserItem>();
            for (XmlParserItem gameAppPkNameOld : gameAppPkNameOlds) {
                if(!gamePkName.equals(gameAppPkNameOld.getPkgname())){
                    gameAppPkNameNew.add(gameAppPkNameOld);
                }
            }
            // The kept entries are already in memory, so deleting before rewriting loses nothing.
            newXmlFile.delete();
            // When no entries remain, the file and its SD card copy are left deleted instead of
            // being written with an empty root.
            if(0 != gameAppPkNameNew.size()){
                try {
                    newXmlFile.createNewFile();
                    FileOutputStream fileos = new FileOutputStream(newXmlFile);
                    // 通过Android系统类获取XmlSerializer对象
                    XmlSerializer serializer = Xml.newSerializer();
                    // 初始化对象,将xml内容输出到files
                    serializer.setOutput(fileos, "UTF-8");
                    serializer.startDocument("UTF-8", null);
                    serializer.startTag(null, "gamePackages");
                    for (XmlParserItem item : gameAppPkNameNew) {
                        serializer.startTag(null, "packageName");
                        serializer.text(item.getPkgname()).toString();
                        serializer.endTag(null, "packageName");
                        serializer.startTag(null, "portraiturl");
                        serializer.text(item.getPkgurl()).toString();
                        serializer.endTag(null, "portraiturl");
                    }
                    serializer.endTag(null, "gamePackages");
                    serializer.endDocument();
                    serializer.flush();
                    fileos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                backXmlFile.delete();
            }
            // Reached both after a rewrite and in the emptied case, with the main path as source.
            FileUtils.copyFile(gameMxlPath, backGameMxlPath);
        } else if((backXmlFile.exists()) && !newXmlFile.exists()){
            ArrayList<XmlParserItem> gameAppPkNameOlds = XmlParser.ParserGameAppNameXml(gameMxlPath);
            ArrayList<XmlParserItem> gameAppPkNameNew = new ArrayList<XmlParserItem>();
            for (XmlParserItem gameAppPkNameOld : gameAppPkNameOlds) {
                if(!gamePkName.equals(gameAppPkNameOld.getPkgname())){
                    gameAppPkNameNew.add(gameAppPkNameOld);
                }
            }
            backXmlFile.delete();
            // Unlike the main-file branch there is no else: an emptied SD-card file simply stays
            // deleted before the copy below.
            if(0 != gameAppPkNameNew.size()){
                try {
                    backXmlFile.createNewFile();
                    FileOutputStream fileos = new FileOutputStream(backXmlFile);
                    // 通过Android系统类获取XmlSerializer对象
                    XmlSerializer serializer = Xml.newSerializer();
                    // 初始化对象,将xml内容输出到files
                    serializer.setOutput(fileos, "UTF-8");
                    serializer.startDocument("UTF-8", null);
                    serializer.startTag(null, "gamePackages");
                    for (XmlParserItem item : gameAppPkNameNew) {
                        serializer.startTag(null, "packageName");
                        serializer.text(item.getPkgname()).toString();
                        serializer.endTag(null, "packageName");
                        serializer.startTag(null, "portraiturl");
                        serializer.text(item.getPkgurl()).toString();
                        serializer.endTag(null, "portraiturl");
                    }
                    serializer.endTag(null, "gamePackages");
                    serializer.endDocument();
                    serializer.flush();
                    fileos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The SD-card path goes first and the main path second, so the main file is rebuilt
            // from the SD-card file.
            FileUtils.copyFile(backGameMxlPath, gameMxlPath);
        }
    }
    
    /**
     * Filters the temp file the same way, by exact package-name match. It has no SD-card copy, so
     * nothing else is updated, and when no entries remain the temp file is left deleted.
     */
    public void removeTempPackgeNameXml(String gamePkName){
        
        String gameMxlPath = "/data/data/com.selrorix.wodou/files/tmpGamePackgeName.xml";
        File newXmlFile = new File(gameMxlPath);
        if(newXmlFile.exists()){
            // The temp file exists here, so the path overload reads it rather than falling back to
            // the SD-card GamePackgeName.xml.
            ArrayList<XmlParserItem> gameAppPkNameOlds = XmlParser.ParserGameAppNameXml(gameMxlPath);
            ArrayList<XmlParserItem> gameAppPkNameNew = new ArrayList<XmlParserItem>();
            for (XmlParserItem gameAppPkNameOld : gameAppPkNameOlds) {
                if(!gamePkName.equals(gameAppPkNameOld.getPkgname())){
                    gameAppPkNameNew.add(gameAppPkNameOld);
                }
            }
            newXmlFile.delete();
            if(0 != gameAppPkNameNew.size()){
                try {
                    newXmlFile.createNewFile();
                    FileOutputStream fileos = new FileOutputStream(newXmlFile);
                    // 通过Android系统类获取XmlSerializer对象
                    XmlSerializer serializer = Xml.newSerializer();
                    // 初始化对象,将xml内容输出到files
                    serializer.setOutput(fileos, "UTF-8");
                    serializer.startDocument("UTF-8", null);
                    serializer.startTag(null, "gamePackages");
                    for (XmlParserItem item : gameAppPkNameNew) {
                        serializer.startTag(null, "packageName");
                        serializer.text(item.getPkgname()).toString();
                        serializer.endTag(null, "packageName");
                        serializer.startTag(null, "portraiturl");
                        serializer.text(item.getPkgurl()).toString();
                        serializer.endTag(null, "portraiturl");
                    }
                    serializer.endTag(null, "gamePackages");
                    serializer.endDocument();
                    serializer.flush();
                    fileos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
}
