/*
 * Reads course data from XML into static fields that the whole app shares. parserData builds the
 * chapter tree, with chapters holding sections of items and exams of tests, and an
 * id-to-ItemRelation map. getCompassData builds the outline tree of contents, groups and children,
 * and initProducts builds the product list. init must supply a Context before any parse, because
 * the packaged resources are read through it. The static getters that parse lazily call through
 * the singleton, so getInstance must have run first.
 */
package com.tellenix.tools;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.tellenix.global.AppProductManager;
import com.tellenix.zhongjikuaiji.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 该类解析XML工具类
 */

public class XMLParse {

	/**
	 * Created by getInstance; the static getters call parserData and initProducts through it.
	 */
	private static XMLParse instance;
	
	public static List<Chapter> chapters;                                              //大章节对象链表
	public static List<Content> contents;                                               //大纲内容        
	/**
	 * Filled by initProducts and null until getProducts first runs.
	 */
	public static List<Product> sProducts;
	
	/**
	 * Keyed by Integer item or test id with ItemRelation values; LinkedHashMap keeps the order in
	 * which the document lists them.
	 */
	public static Map    map;
	
	/**
	 * Static so the static parse methods can reach resources; set only by init.
	 */
	private static Context mContext = null;
	
	/**
	 * Synchronized so concurrent first calls still create a single instance; it does not guard the
	 * parses themselves.
	 */
	public static synchronized XMLParse getInstance( ){
		if(instance == null){
			instance = new XMLParse();
		}
		
		return instance;
	}
	
	private XMLParse(){

	}
	
	/**
	 * Must run before any parse, which reads the packaged XML resources through this context.
	 */
	public void init(Context context){
		mContext = context;
	}

	/**
	 * Parses on first use; if a parse never reaches the chapters tag, chapters stays null and the
	 * next call parses again.
	 */
	public static List<Chapter> getChapters() {
		
		if(chapters == null){
			instance.parserData();
		}
		
		return chapters;
	}

	/**
	 * Does not parse; this stays null until getCompassData has run.
	 */
	public static List<Content> getContents( ){
		
		return contents;
	}
	/**
	 * Linear scan with exact, case-sensitive matching via compareTo, so contents must already be
	 * loaded.
	 */
	public static Content getContent( String name ){
		
		Content content = null;
		for(int i = 0; i < contents.size(); i++){
			
			content = contents.get(i);
			String imp = content.getName();
			if(content.getName().compareTo(name) == 0){
				
				break;
			}
		}
		return content;
	}
	public static Map getRelationMap() {
		
		if(chapters == null){
			instance.parserData();
		}
		
		return map;
	}
	
	/**
	 * The int argument is boxed to Integer, matching the keys parserData stored; returns null when
	 * the id is absent or the map was never built.
	 */
	public static ItemRelation getItemName(int name) {
		
		if(chapters == null){
			instance.parserData();
		}
		
		ItemRelation reltion = null;
		if( map != null ) {
			reltion = ( ItemRelation ) map.get( name );
		}
		return reltion;
	}
	
	/**
	 * Same exact-name scan as getContent, but over chapters, parsing first if needed.
	 */
	public static Chapter getChapter( String name ){
		
		if(chapters == null){
			instance.parserData();
		}
		
		Chapter chapter = null;
		for(int i = 0; i < chapters.size(); i++){
			
			chapter = chapters.get(i);
			if(chapter.getName().compareTo(name) == 0){
				
				break;
			}
		}
		return chapter;
	}
	
	/** the current product's table of contents, once downloaded (its Resource/chapterinfo.xml), else this build's */
	private XmlPullParser chapterInfo() {
		File file = new File(AppProductManager.getCurrentProduct().getFolderInSd() + "Resource", "chapterinfo.xml");
		try {
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(data), "UTF-8");
			return parser;
		} catch (IOException | XmlPullParserException e) {
			return mContext.getResources().getXml(R.xml.chapterinfo);
		}
	}

	/**
	 * Walks the pull events once and keeps the currently open chapter, section, item, exam and
	 * test in locals. A start tag creates the object and the matching end tag adds it to its
	 * parent and clears the local, so elements must nest chapter > section > item and chapter >
	 * exam > test. Any exception is logged and ends the walk, keeping whatever was built so far.
	 */
	@SuppressWarnings("deprecation")
	public void parserData(){
		XmlPullParser parser = chapterInfo();//获得XML文件
		// Gives typed int and float reads of the attributes; every read here is by position, so
		// attribute order in the XML matters.
		AttributeSet attributes = Xml.asAttributeSet(parser);

		Chapter chapter = null;
		Section section = null;
		TKItem  item    = null;
		Exam    exam    = null;
		Test    test    = null;
		
		// Cleared first so that a file without a chapters tag leaves both null, which the lazy
		// getters treat as not yet parsed.
		chapters = null;
		map = null;
		
		try {
			int eventCode = parser.getEventType();
			while(eventCode!=XmlPullParser.END_DOCUMENT){
				String tagName = null;
				switch (eventCode) {
				case XmlPullParser.START_TAG:		//标签开头
					tagName = parser.getName();
					if( tagName == null ){
						break;
					}
					// The root tag creates the list and the map; the end-tag branches and the
					// map.put calls depend on them existing.
					if( parser.getName().equals("chapters")){
						chapters = new ArrayList<Chapter>();
						map = new LinkedHashMap<Integer, ItemRelation>();
					}
					else if(parser.getName().equals("chapter")){
						chapter = new Chapter();
						chapter.sections = new ArrayList<Section>();
						chapter.exams = new ArrayList<Exam>();
						// The name is the text node right after the tag: next() moves onto it, and
						// setName strips newlines, so "\nTaxes\n" becomes "Taxes".
						parser.next();
						String name = parser.getText();
						chapter.setName(parser.getText());
					}
					else if(parser.getName().equals("section")){
						section = new Section();
						section.items = new ArrayList<TKItem>();
						parser.next();
						String name = parser.getText();
						section.setName(parser.getText());
					}
					else if( parser.getName().equals("item") ){
						item = new TKItem();
						
						// Attribute 0 is the name and attribute 1 the integer id, which reads as 0
						// when absent.
						item.name = parser.getAttributeValue(0);
						item.id   = attributes.getAttributeIntValue(1, 0);
						
						// Records the enclosing chapter and section names for this id; a later
						// element with the same id replaces the earlier entry.
						ItemRelation relation = new ItemRelation();
						relation.mainname  = chapter.name;
						relation.firstname = section.name;
						relation.lastname  = item.name;
						relation.id = item.id;
						
						map.put( item.id, relation );
					}
					else if(parser.getName().equals("exam")){
						exam    = new Exam();
						exam.tests = new ArrayList<Test>();
						// Positional attributes: name, feature, hardness as float (0 if absent)
						// and score as int (0 if absent).
						exam.name    = parser.getAttributeValue(0);
						exam.feature = parser.getAttributeValue(1);
						exam.hardness = attributes.getAttributeFloatValue(2, 0.00f);
						exam.score = attributes.getAttributeIntValue(3, 0);
					}
					else if( parser.getName().equals("test") ){
						test = new Test();
						
						test.name = parser.getAttributeValue(0);
						test.id   = attributes.getAttributeIntValue(1,0);
						
						// For tests, the middle name comes from the enclosing exam rather than a
						// section.
						ItemRelation relation = new ItemRelation();
						relation.mainname  = chapter.name;
						relation.firstname = exam.name;
						relation.lastname  = test.name;
						relation.id = test.id;
						
						map.put( test.id, relation );
					}
					break;
				case XmlPullParser.END_TAG:		//标签结尾
					tagName = parser.getName();
					if( tagName == null ){
						break;
					}
					// End tags attach each finished object to its still-open parent, one level up.
					if(parser.getName().equals("chapter")){
						chapters.add(chapter);
						chapter = null;
					}
					else if(parser.getName().equals("section")){
						chapter.sections.add(section);
						section = null;
					}
					else if(parser.getName().equals("item")){
						section.items.add(item);
						item = null;
					}
					else if(parser.getName().equals("exam")){
						chapter.exams.add(exam);
						exam = null;
					}
					else if( parser.getName().equals("test")){
						exam.tests.add(test);
						test = null;
					}
					break;
				}
				// After the chapter and section branches have already consumed the text event with
				// next(), this call moves past it.
				eventCode = parser.next();
			}
			Log.e("parser_debug", "size="+chapters.size());
		} catch (Exception e) {
			Log.i("exception", "xp");
		} 
	}
	
	/**
	 * Parses the packaged compass resource in the same way as parserData, with content > group >
	 * child nesting. Nothing calls this lazily, so it must run before getContents or getContent.
	 * contents is reset to null first and recreated at the compass tag.
	 */
	public static void getCompassData(){
		XmlResourceParser parser = mContext.getResources().getXml(R.xml.compass);//获得XML文件
		Content content =null;
		Group group = null;
		Child child = null;
		contents = null;
		
		try {
			int eventCode = parser.getEventType();
			while(eventCode!=XmlPullParser.END_DOCUMENT){
				String tagName = null;
				switch (eventCode) {
				case XmlPullParser.START_TAG:		//标签开头
					tagName = parser.getName();
					if( tagName == null ){
						break;
					}
					if( parser.getName().equals("compass")){
						contents = new ArrayList<Content>();
					}
					else if(parser.getName().equals("content")){
						// Like chapters, a content's name is its following text node with newlines
						// removed.
						content = new Content();
						content.groups = new ArrayList<Group>();;
						parser.next();
						String name = parser.getText();
						content.setName(parser.getText());
					}
					else if(parser.getName().equals("group")){
						group = new Group();
						group.children = new ArrayList<Child>();;
						parser.next();
						String name = parser.getText();
						group.setName(parser.getText());
					}
					else if( parser.getName().equals("child") ){
						// Only attribute 0 is read; it is assigned directly, so newlines are kept.
						child = new Child();
						
						child.name = parser.getAttributeValue(0);
					}
					break;
				case XmlPullParser.END_TAG:		//标签结尾
					tagName = parser.getName();
					if( tagName == null ){
						break;
					}
					if(parser.getName().equals("content")){
						contents.add(content);
						content = null;
					}
					else if(parser.getName().equals("group")){
						content.groups.add(group);
						group = null;
					}
					else if(parser.getName().equals("child")){
						group.children.add(child);
						child = null;
					}
					break;
				}
				eventCode = parser.next();
			}
			Log.e("parser_debug", "size="+contents.size());
		} catch (Exception e) {
			Log.i("exception", "xp");
		} 
	}

	/** 产品结构 */
	public static class Product {
		/**
		 * initProducts fills these from a product tag's attributes 0 to 4, in this field order.
		 */
		public String subject;
		public String body;
		public String price;
		public String detail;
		public String help;
	}
	
	/** 大纲结构 */
	public static class Content implements Serializable{
		
		private String     name;
		private List<Group> groups;
		
		/**
		 * Removes every newline so that getContent can match the name against plain strings.
		 */
		public void setName( String name ){
			this.name = name.replace("\n", "");
		}
		public String getName(){
			return this.name;
		}
		
		public List<Group> getGroups(){
			return this.groups;
		}
	}
	
	public static class Group implements Serializable{
		
		private String     name;
		private List<Child> children;
		
		public void setName( String name ){
			this.name = name.replace("\n", "");
		}
		public String getName(){
			return this.name;
		}
		
		public List<Child> getChildren(){
			return this.children;
		}
	}
	
	public static class Child implements Serializable{
		
		private String     name;
		
		public void setName( String name ){
			this.name = name.replace("\n", "");
		}
		public String getName(){
			return this.name;
		}
	}
	
	
	/** 练习话题 */
	public static class Chapter implements Serializable{
		
		/**
		 * The lists are created only by parserData; instances made elsewhere keep them null.
		 */
		private String     name;
		private List<Section> sections;
		private List<Exam>    exams;
		
		public void setName( String name ){
			this.name = name.replace("\n", "");
		}
		public String getName(){
			return this.name;
		}
		
		public List<Section> getSections(){
			return this.sections;
		}
		public List<Exam> getExams(){
			return this.exams;
		}
	}
	
	/** 章节  */
	public static class Section implements Serializable{
		
		private String     name;
		private List<TKItem> items;
		
		public void setName( String name ){
			this.name = name.replace("\n", "");
		}
		public String getName(){
			return this.name;
		}
		
		public List<TKItem> getItems(){
			return this.items;
		}
	}
	
	/** 考试  */
	public static class Exam implements Serializable{
		
		private String     name;
		private String     feature;
		/**
		 * Stored as double, but read from the XML as a float.
		 */
		private double     hardness;
		private int        score;
		
		private List<Test> tests;
		
		public String getName( ){
			
			// Strips newlines from the stored field on each read and returns the result.
			name = name.replace("\n", "");
			return name;
		}
		
		public String getFeature(){
			
			// Same in-place newline stripping as getName.
			feature = feature.replace("\n", "");
			return feature;
		}
		public double getHardness(){
			
			return hardness;
		}
		
		public int getScore(){
			
			return score;
		}
		
		public List<Test> getTests( ){
			
			 return tests;
		}
	}
	
	/** 小试牛刀  */
	public static class Test implements Serializable{
		
		private String name;
		private int    id;
		
		/**
		 * Unlike the other setters, this one keeps newlines.
		 */
		public void setName( String name ){
			
			this.name = name;
		}
		
		public String getName(){
			
			return name;
		}
		
		public int getId(){
			return id;
		}
	}
	
	/** 章节选项  */
	public static class TKItem implements Serializable{
		
		private String name;
		private int    id;
		
		public void setName( String name ){
			
			this.name = name;
		}
		
		public String getName(){
			
			return name;
		}
		
		public int getId(){
			return id;
		}
	}
	
	/** 章节和小节名称对应关系 */
	public static class ItemRelation implements Serializable{
		private int    id;   // id 对应章节小节选项编号
		/**
		 * Holds the chapter name; firstname holds the section or exam name, and lastname holds the
		 * item or test name.
		 */
		private String mainname;
		private String firstname;
		private String lastname;
		
		public String getMainName(){
			return mainname;
		}
		
		public String getFirstName(){
			return firstname;
		}
		
		public String getLastName(){
			return lastname;
		}
		
		public int getId(){
			return id;
		}
	}
	
	/**
	 * Matches product tags at any depth and ignores case. The list is assigned before parsing, so
	 * after a failed parse getProducts returns the partial list rather than parsing again. Parse
	 * and IO errors only print a stack trace.
	 */
	private void initProducts() {
		XmlResourceParser parser = mContext.getResources().getXml( R.xml.products );
		sProducts = new ArrayList<XMLParse.Product>( );
		
		try {
			int eventType = parser.getEventType();
			while( eventType != XmlPullParser.END_DOCUMENT ) {
				if( eventType == XmlPullParser.START_TAG ) {
					if( parser.getName().equalsIgnoreCase( "product" ) ) {
						Product product = new Product();
						product.subject  = parser.getAttributeValue( 0 );
						product.body     = parser.getAttributeValue( 1 );
						product.price    = parser.getAttributeValue( 2 );
						product.detail   = parser.getAttributeValue( 3 );
						product.help     = parser.getAttributeValue( 4 );
						
						sProducts.add( product );
					}
				}
				
				eventType = parser.next( );
			}
		} catch ( XmlPullParserException e ) {
			e.printStackTrace();
		}catch ( IOException e ) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Parses on first call only; any later call returns the same list.
	 */
	public static List<Product> getProducts( ) {
		if( sProducts == null ) {
			instance.initProducts();
		}
		return sProducts;
	}
}
