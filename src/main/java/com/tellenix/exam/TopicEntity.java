/*
 * Holds one exam question: its ids, its text, up to five option strings plus an option list, the
 * correct answer, the user's answer and note, and two flag strings. The fields are public and the
 * getters and setters only read or assign them, so callers such as TopicLoader can use either
 * form. The object can also carry the CompoundButton widgets for its options, which ties an entity
 * to the views of the screen that set them.
 */
package com.tellenix.exam;

import android.widget.CompoundButton;

import java.util.List;

public class TopicEntity {

	/**
	 * Question kinds are single choice, multiple choice and analysis. The full constructor does
	 * not set type, so it stays null until something assigns it.
	 */
	public enum  TopicType{
		SINGLE_CHOICE,  //单项选择题
		MULTIPLE_CHOICE,//多项选择题
		ANALYSIS        //分析题
	}
	
	/**
	 * TopicLoader copies this value, together with databaseType, into parallel static arrays by
	 * list position.
	 */
	public int questionId; // id
	/**
	 * Filled from the constructor's id argument, not from questionId.
	 */
	public int index;      // id
	public int databaseType; // 数据库id
	public String title;   // 描述
	public String optionA; // 选项
	public String optionB; // 选项
	public String optionC; // 选项
	public String optionD; // 选项
	public String optionE; // 选项
	public List<String> options;//选项列表
	/**
	 * Holds references to the option widgets, which are set through setOptonButtons or the
	 * constructor.
	 */
	public List<CompoundButton> optionButtons;//选项按钮
	public  TopicType type;
	public String tip;     // 提示
	
	public String rightAnswer;
	public String myAnswer;      // "N" if none
	public String myNote;
	public boolean isChecked;
	/**
	 * TopicLoader treats exactly "0" as not favorited and any other string as favorited. It calls
	 * compareTo on this value, so it must be non-null when load runs.
	 */
	public String FavoriteFlag;

	public String WrongSetFlag;
	public TopicEntity() {
	}
				
	/**
	 * Assigns every field except type: the id argument goes to index and question goes to title.
	 */
	public TopicEntity(int id, int sqlid, int questionId,
			int databaseType, String tip, String question,
			String optionA, String optionB, String optionC, String optionD,String optionE,List<String> options,List<CompoundButton> optionButtons,
			String rightAnswer, String myAnswer, String myNote,
			boolean isChecked, String FavoriteFlag, String WrongSetFlag) {
		super();
		this.index = id;
		this.questionId = questionId;
		this.databaseType = databaseType;
		this.optionA = optionA;
		this.optionB = optionB;
		this.optionC = optionC;
		this.optionD = optionD;
		this.optionE = optionE;
		this.options = options;
		this.optionButtons = optionButtons;
		this.title = question;
		this.tip = tip;
		this.rightAnswer = rightAnswer;
		this.myAnswer = myAnswer;
		this.myNote = myNote;
		this.isChecked = isChecked;
		this.FavoriteFlag = FavoriteFlag;
		this.WrongSetFlag = WrongSetFlag;
	}
	

	//////////////////////////data routines//////////////////

	/*************************************
	 * get  index 
	 */
	public int getindex()
	{
		return index;
	}
	/***************************
	 * get questionId
	 * **************************/
	public int getquestionId()
	{
		return questionId;
	}
	public int getdatabaseType()
	{
		return databaseType;
	}
	/*************************************
	 * set  index 
	 */
	public void setindex(int sid)
	{
		index = sid;
	}
	/***************
	 * set  database type
	 * @param databaseType
	 */
	public void setdatabaseType(int databaseType)
	{
		this.databaseType = databaseType;
	}
	/***************
	 * set  questionId
	 * @param questionId
	 */
	public void setquestionId(int questionId)
	{
		this.questionId = questionId;
	}
	
	/***************
	 * get title
	 * @return
	 */
	public String getititle() {
		return title;
	}

	public String getOptionA() {
		return optionA;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public String getOptionB() {
		return optionB;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public String getOptionC() {
		return optionC;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public String getOptionD() {
		return optionD;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}
	public void setmyNote(String myNote)
	{
		this.myNote = myNote;
	}
	public String getOptionE() {
		return optionE;
	}
	public void setOptions(List<String> op)
	{
		this.options = op;
	}
	public List<String> getOptions()
	{
		return options;
	}
	public void setOptonButtons(List<CompoundButton> box)
	{
		this.optionButtons = box;
	}
	public List<CompoundButton> getOptonButtons()
	{
		return optionButtons;
	}
	public void setOptionE(String optionE) {
		this.optionE = optionE;
	}

	/**
	 * Returns rightAnswer, not the user's answer, which getMyAnswer returns.
	 */
	public String getAnswer() {
		return rightAnswer;
	}

	public void setAnswer(String tanswer) {
		this.rightAnswer = tanswer;
	}

	public String getMyAnswer() {
		return myAnswer;
	}
	public String getMyNote() {
		return myNote;
	}

	public void setFavoriteFlag(String FavorityFlag)
	{
		this.FavoriteFlag = FavorityFlag;
	}
	
	public void setWrongSetFlag(String WrongSetFlag)
	{
		this.WrongSetFlag = WrongSetFlag;
	}
	public String getFavoriteFlag()
	{
		return FavoriteFlag;
	}
	public String getWrongSetFlag()
	{
		return WrongSetFlag;
	}	
}
