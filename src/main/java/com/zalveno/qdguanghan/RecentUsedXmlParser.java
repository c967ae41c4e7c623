/*
 * Keeps a list of recently used game packages as XML. Each entry pairs a package name with a
 * portrait image url. The main list lives in the app's files directory, with a mirror copy on
 * internal storage. The parse methods pull-parse gamePackages documents into XmlParserItem lists.
 * The write methods read the current list, delete and rebuild the whole file with the change, then
 * copy the file they wrote over the other location so both copies match. A separate tmp list is
 * read and pruned on its own, with no mirror. I/O and parse errors are printed rather than thrown,
 * so callers get an empty or partial list.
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

public class RecentUsedXmlParser {

	/**
	 * parse the game app package name xml data
	 */
	public static ArrayList<XmlParserItem> ParserGameAppNameXml(String Path)
	{
		FileInputStream inputStream = null;
		ArrayList<XmlParserItem> gameAppPkName = new ArrayList<XmlParserItem>();
		String gameMxlPath = Path;
		// When Path does not exist, the backup copy on internal storage is read instead. The write
		// methods rely on this to read the backup by passing the primary path once the primary is
		// missing.
		String backGameMxlPath =Config.getInternalSDcardpath()+ File.separator+"RecentUsedPackageName.xml";
		File file = new File(gameMxlPath);
		File BackFile = new File(backGameMxlPath);

		// If neither file exists, no stream is opened and the parser is given a null input.
		if (file.exists()){
			try {
				inputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}else if(BackFile.exists()){
			try {
				inputStream = new FileInputStream(BackFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		try{
			XmlParserItem entity = null;
			XmlPullParserFactory factory  = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				String type = parser.getName();
				switch(eventType) {
				case XmlPullParser.START_DOCUMENT: {
					// START_DOCUMENT is the first event, so this only replaces the still-empty
					// list.
					gameAppPkName = new ArrayList<XmlParserItem>();
					break;
				}
				case XmlPullParser.START_TAG: {
					// A packageName tag starts a new item, and a following portraiturl completes
					// it and adds it. So <packageName>a</packageName><portraiturl>u</portraiturl>
					// yields one item (a, u). A packageName with no portraiturl after it is
					// replaced by the next one and never added.
					if ("packageName".equalsIgnoreCase(type)) {
						entity = new XmlParserItem();
						entity.setPkgname(parser.nextText());
					} else if (("portraiturl".equalsIgnoreCase(type))) {
						// A portraiturl before any packageName is ignored. A second portraiturl
						// after the same packageName adds that same item object again, with its
						// url replaced.
						if (entity != null) {
							entity.setPkgurl(parser.nextText());
							gameAppPkName.add(entity);
						}
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					break;
				}
				}
				eventType = parser.next();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return gameAppPkName;
	}
	
	/**
	 * parse the game app package name xml data
	 */
	public static ArrayList<XmlParserItem> ParserGameAppNameXml()
	{
		FileInputStream inputStream = null;
		ArrayList<XmlParserItem> gameAppPkName = new ArrayList<XmlParserItem>();
		// Parses the same way as the path version but reads only the tmp list, with no backup
		// fallback. If the tmp file is absent, the parser starts with a null input.
		String gameMxlPath = "/data/data/com.selrorix.wodou/files/"+"tmpRecentUsedPackageName.xml";
		File file = new File(gameMxlPath);

		if (file.exists()){
			try {
				inputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		try{
			XmlParserItem entity = null;
			XmlPullParserFactory factory  = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				String type = parser.getName();
				switch(eventType) {
				case XmlPullParser.START_DOCUMENT: {
					gameAppPkName = new ArrayList<XmlParserItem>();
					break;
				}
				case XmlPullParser.START_TAG: {
					if ("packageName".equalsIgnoreCase(type)) {
						entity = new XmlParserItem();
						entity.setPkgname(parser.nextText());
					} else if (("portraiturl".equalsIgnoreCase(type))) {
						if (entity != null) {
							entity.setPkgurl(parser.nextText());
							gameAppPkName.add(entity);
						}
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					break;
				}
				}
				eventType = parser.next();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return gameAppPkName;
	}

	/**
	 * Puts gamePkName and its url at the head of the recent list and keeps earlier entries after
	 * it in their old order, so the newest entry comes first. Duplicates are not checked, so
	 * re-adding a package leaves its older entry in the list as well.
	 */
	public void createPackgeNameXml(String gamePkName,String url)
	{
		String gameMxlPath = "/data/data/com.selrorix.wodou/files/"+Config.RecentUsedXmlName;
		String backGameMxlPath =Config.getInternalSDcardpath()+ File.separator+Config.RecentUsedXmlName;
		ArrayList<XmlParserItem> gameAppPkName = new ArrayList<XmlParserItem>();
		File newXmlfile = new File(gameMxlPath);
		File BackXmlfile = new File(backGameMxlPath);
		/* 重写的xml写入文件 */
		FileOutputStream fileos = null;

		// The condition reduces to the primary file existing; the backup's state does not matter
		// here. The old list is read into memory before the primary is deleted, so the old entries
		// survive the rewrite.
		if(newXmlfile.exists()&& !BackXmlfile.exists()||newXmlfile.exists()&& BackXmlfile.exists()){
			gameAppPkName = XmlParser.ParserGameAppNameXml(gameMxlPath);
			newXmlfile.delete();
			try {
				newXmlfile.createNewFile();
				fileos = new FileOutputStream(newXmlfile);
				XmlSerializer serializer = Xml.newSerializer();
			    serializer.setOutput(fileos, "UTF-8");
			    serializer.startDocument("UTF-8", null);
			    serializer.startTag(null, "gamePackages");
			    serializer.startTag(null, "packageName");
			    serializer.text(gamePkName).toString();
			    serializer.endTag(null, "packageName");
			    serializer.startTag(null, "portraiturl");
			    // game portrait image url;
			    serializer.text(url).toString();
			    serializer.endTag(null, "portraiturl");

			    for(XmlParserItem gameAppPkName1 : gameAppPkName) {
			    	serializer.startTag(null, "packageName");
			    	serializer.text(gameAppPkName1.getPkgname()).toString();
			    	serializer.endTag(null, "packageName");
				    serializer.startTag(null, "portraiturl");
				    serializer.text(gameAppPkName1.getPkgurl()).toString();
				    serializer.endTag(null, "portraiturl");
			    }

			    serializer.endTag(null, "gamePackages");
			    serializer.endDocument();
			    serializer.flush();
			    fileos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The rewritten primary is then mirrored onto the backup path.
			FileUtils.copyFile(gameMxlPath, backGameMxlPath);
		}else if(!newXmlfile.exists() && !BackXmlfile.exists()) {
			try{
				newXmlfile.createNewFile();
				fileos = new FileOutputStream(newXmlfile);
				XmlSerializer serializer = Xml.newSerializer();
			    serializer.setOutput(fileos, "UTF-8");
			    serializer.startDocument("UTF-8", null);
			    serializer.startTag(null, "gamePackages");
			    serializer.startTag(null, "packageName");
			    serializer.text(gamePkName).toString();
			    serializer.endTag(null, "packageName");
			    serializer.startTag(null, "portraiturl");
			    // game portrait image url;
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
		}else if(!newXmlfile.exists() && BackXmlfile.exists()){
			gameAppPkName = ParserGameAppNameXml(gameMxlPath);
			BackXmlfile.delete();
			try {
				BackXmlfile.createNewFile();
				fileos = new FileOutputStream(BackXmlfile);
				XmlSerializer serializer = Xml.newSerializer();
			    serializer.setOutput(fileos, "UTF-8");
			    serializer.startDocument("UTF-8", null);
				serializer.startTag(null, "gamePackages");
				serializer.startTag(null, "packageName");
				serializer.text(gamePkName).toString();
				serializer.endTag(null, "packageName");
				serializer.startTag(null, "portraiturl");
				// game portrait image url;
				serializer.text(url).toString();
				serializer.endTag(null, "portraiturl");
				for(XmlParserItem gameAppPkName1 : gameAppPkName) {
			    	serializer.startTag(null, "packageName");
			    	serializer.text(gameAppPkName1.getPkgname()).toString();
			    	serializer.endTag(null, "packageName");
				    serializer.startTag(null, "portraiturl");
				    serializer.text(gameAppPkName1.getPkgurl()).toString();
				    serializer.endTag(null, "portraiturl");
			    }

			    serializer.endTag(null, "gamePackages");
			    serializer.endDocument();
			    serializer.flush();
			    fileos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileUtils.copyFile(backGameMxlPath, gameMxlPath);
		}
	}

	/**
	 * Rewrites the recent list without any entry whose package name equals gamePkName. Every match
	 * is removed, not only the first, and the rest keep their order.
	 */
	public void removePackgeNameXml(String gamePkName)
	{
		String gameMxlPath = "/data/data/com.selrorix.wodou/files/"+Config.RecentUsedXmlName;
		String backGameMxlPath =Config.getInternalSDcardpath()+ File.separator+Config.RecentUsedXmlName;
		ArrayList<XmlParserItem> gameAppPkNameOlds = new ArrayList<XmlParserItem>();
		ArrayList<XmlParserItem> gameAppPkNameNew  = new ArrayList<XmlParserItem>();
		File newXmlfile = new File(gameMxlPath);
		File BackXmlfile = new File(backGameMxlPath);
		/* 重写的xml写入文件 */
		FileOutputStream fileos = null;

		// The same primary-exists test as in createPackgeNameXml, with the two clauses in the
		// other order.
		if(newXmlfile.exists()&& BackXmlfile.exists()||newXmlfile.exists()&& !BackXmlfile.exists()){
			gameAppPkNameOlds = ParserGameAppNameXml(gameMxlPath);
			for(XmlParserItem gameAppPkNameOld : gameAppPkNameOlds) {
				if (!gamePkName.equals(gameAppPkNameOld.getPkgname())) {
					gameAppPkNameNew.add(gameAppPkNameOld);
				}
			}

			newXmlfile.delete();

			// If nothing remains, the primary stays deleted and the backup is deleted too, instead
			// of an empty gamePackages document being written.
			if(gameAppPkNameNew.size()!=0){
				try {
					newXmlfile.createNewFile();
					fileos = new FileOutputStream(newXmlfile);
					XmlSerializer serializer = Xml.newSerializer();
					serializer.setOutput(fileos, "UTF-8");
					serializer.startDocument("UTF-8", null);
					serializer.startTag(null, "gamePackages");
					for (XmlParserItem gameAppPkName1 : gameAppPkNameNew) {
						serializer.startTag(null, "packageName");
						serializer.text(gameAppPkName1.getPkgname()).toString();
						serializer.endTag(null, "packageName");
						serializer.startTag(null, "portraiturl");
						serializer.text(gameAppPkName1.getPkgurl()).toString();
						serializer.endTag(null, "portraiturl");
					}
					serializer.endTag(null, "gamePackages");
					serializer.endDocument();
					serializer.flush();
					fileos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				BackXmlfile.delete();
			}
			FileUtils.copyFile(gameMxlPath, backGameMxlPath);
		}else if(BackXmlfile.exists()&& !newXmlfile.exists()){
			gameAppPkNameOlds = ParserGameAppNameXml(gameMxlPath);
			for(XmlParserItem gameAppPkNameOld : gameAppPkNameOlds) {
				if (!gamePkName.equals(gameAppPkNameOld.getPkgname())) {
					gameAppPkNameNew.add(gameAppPkNameOld);
				}
			}
			BackXmlfile.delete();

			if(gameAppPkNameNew.size()!=0) {
				try {
					BackXmlfile.createNewFile();
					fileos = new FileOutputStream(BackXmlfile);
					XmlSerializer serializer = Xml.newSerializer();
					serializer.setOutput(fileos, "UTF-8");
					serializer.startDocument("UTF-8", null);
					serializer.startTag(null, "gamePackages");
					for (XmlParserItem gameAppPkName1 : gameAppPkNameNew) {
						serializer.startTag(null, "packageName");
						serializer.text(gameAppPkName1.getPkgname()).toString();
						serializer.endTag(null, "packageName");
						serializer.startTag(null, "portraiturl");
						serializer.text(gameAppPkName1.getPkgurl()).toString();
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
			FileUtils.copyFile(backGameMxlPath,gameMxlPath);
		}
	}
	
	/**
	 * Filters the tmp list the same way as removePackgeNameXml does the main list, but the tmp
	 * list has no backup. An empty result leaves the tmp file deleted.
	 */
	public void removeTempPackgeNameXml(String gamePkName)
	{
		String gameMxlPath = "/data/data/com.selrorix.wodou/files/"+"tmpRecentUsedPackageName.xml";
		ArrayList<XmlParserItem> gameAppPkNameOlds = new ArrayList<XmlParserItem>();
		ArrayList<XmlParserItem> gameAppPkNameNew  = new ArrayList<XmlParserItem>();
		File newXmlfile = new File(gameMxlPath);
		/* 重写的xml写入文件 */
		FileOutputStream fileos = null;

		if(newXmlfile.exists()){
			// The tmp file exists at this point, so the parser reads it rather than falling back
			// to the main list's backup.
			gameAppPkNameOlds = ParserGameAppNameXml(gameMxlPath);
			for(XmlParserItem gameAppPkNameOld : gameAppPkNameOlds) {
				if (!gamePkName.equals(gameAppPkNameOld.getPkgname())) {
					gameAppPkNameNew.add(gameAppPkNameOld);
				}
			}

			newXmlfile.delete();

			if(gameAppPkNameNew.size()!=0){
				try {
					newXmlfile.createNewFile();
					fileos = new FileOutputStream(newXmlfile);
					XmlSerializer serializer = Xml.newSerializer();
					serializer.setOutput(fileos, "UTF-8");
					serializer.startDocument("UTF-8", null);
					serializer.startTag(null, "gamePackages");
					for (XmlParserItem gameAppPkName1 : gameAppPkNameNew) {
						serializer.startTag(null, "packageName");
						serializer.text(gameAppPkName1.getPkgname()).toString();
						serializer.endTag(null, "packageName");
						serializer.startTag(null, "portraiturl");
						serializer.text(gameAppPkName1.getPkgurl()).toString();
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
