/*
 * Keeps static state that the screens share: the current page (a bank id or a negative page code),
 * the test and practice flags, the server and local paths, and helper routines. A bank id carries
 * its group in the thousands digit, which JudgeDataBaseType decodes for the VIP check and for the
 * bank import. DataTransToDataBase parses a downloaded bank file into rows and inserts them. It
 * then pulls the logged-in user's server marks and seeds the bank's progress row. LOCAL_FILE_PATH
 * stays "" until CreateLocalFileDirectory has run.
 */
package com.tellenix.exam;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.global.UserInfo;
import com.tellenix.mainboard.SoftRegister;
import com.tellenix.tools.ShowTipDialog;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.tools.XMLParse;
import com.tellenix.util.tools.UserDataSync;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/*************************************************
 * 功能描述：程序各界面共用的数据与方法.
 * **********************************************
 */
public class CommonData {
	// 当前页面标记：题库编号或下列页面编号
	public static int ExamMainActivity_tag_page = 0;
	public static int SelectMain_tag_page = 0;
	public static final int MAINPAGEDATABASETEST = 1;	// 题库练习
	public static final int MAINPAGEEMULATETEST = 2;	// 模拟考试
	public static final int MAINPAGEPASTYEARTEST = 3;	// 历年真题
	public static final int MAINPAGEPREGUESSTEST = 4;	// 考前预测
	// 以下页面不是题库，取负值以免与题库编号重合
	public static final int MAINPAGEWRONGSETREDO = -1;
	public static final int MAINPAGETESTINFO = -2;
	public static final int MAINPAGEMYFAVORITE = -3;
	public static final int MAINPAGEMYNOTE = -4;
	public static final int MAINPAGEPLEARNINGROGRESS = -5;
	public static final int MAINPAGESOFTCHARGE = -6;
	public static final int MAINPAGETESTRANKING = -7;
	public static final int MAINPAGEMYRANKING = -8;

	public static int IspassTheTest = 0;	// 0 试题测试, 1 试题练习
	public static int DataBaseTypetag = 0;
	public static int problemLimit = 0;		// 当前试卷题数
	public static int question_num = 0;
	public static int databaseType = 0;		// 报错的题目
	public static int questionID = 0;
	public static int PaymentFlag = 0;
	public static boolean CancelFlag = false;
	public static boolean MyRanking = false;
	public static boolean SwitchAccountState = false;
	public static boolean isNightMode = false;
	public static boolean isSlipPage = false;
	public static boolean showAnswer = false;
	public static boolean showNote = false;

	// 登录结果
	public static final int RIGHT_USER = 1;
	public static final int NO_USER = 2;
	public static final int WRONG_PHONEID = 3;

	// 服务器(端口10018)，由DoctorText从showp.html取得
	public static String serverIp = "www.exampleschool.example";
	public static String server_Version = "";
	public static String version = "";
	public static String DATABASETESTString = "";
	public static String EMULATETESTString = "";
	public static String PASTYEARTESTString = "";
	public static String PREGUESSTESTString = "";

	// 本地文件夹(以"/"结尾)与FTP路径
	public static String LOCAL_FILE_PATH = "";
	public static final String LOCAL_CRASH_NAME = "Crash";
	public static final int FTP_PORT = 21;
	public static final String FTP_USER = "anonymous";
	public static final String FTP_PASSWORD = "";
	/**
	 * These paths begin and end with "/", so a file name can be appended directly. They use the
	 * same product folder name as LOCAL_FILE_PATH.
	 */
	public static final String FTP_PICTURE_PATH = "/" + DifferenceData.NETWORK_PRODUCT_NAME + "/Picture/";
	public static final String FTP_CRASH_PATH = "/" + DifferenceData.NETWORK_PRODUCT_NAME + "/Crash/";
	// 短信验证(Mob SMSSDK)
	public static final String APPKEY = "SMSSDK_APPKEY_PLACEHOLDER";
	public static final String APPSECRET = "SMSSDK_APPSECRET_PLACEHOLDER";
	// 非VIP用户在题库练习中可做的题数
	public static final int FREE_QUESTION_NUM = 10;

	/** 题库编号所属的题库组：1题库练习 2模拟考试 3历年真题 4考前预测(编号=题库组*1000+科目*100+序号，见chapterinfo.xml)，其它为-1 */
	public static int JudgeDataBaseType(int id) {
		// Integer division keeps the group: 2103 gives 2 and 4999 gives 4. 999, 5000 and the
		// negative page codes all give -1.
		return id >= 1000 && id < 5000 ? id / 1000 : -1;
	}

	/** 题库编号的名称：试卷名 + 题库名 */
	public static String StrForDataBaseType(int id) {
		XMLParse.ItemRelation relation = XMLParse.getItemName(id);
		// An unknown id gives "" rather than null, so callers can show the result directly.
		return relation == null ? "" : relation.getFirstName() + " " + relation.getLastName();
	}

	/** MD5的前16个十六进制字符 */
	public static String Md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest((str == null ? "" : str).getBytes());
			StringBuilder buf = new StringBuilder();
			for (byte x : b)
				buf.append(String.format("%02x", x & 0xff));
			// The 16-byte digest becomes 32 lowercase hex characters, two per byte (0x0a becomes
			// "0a"). Keeping 16 characters keeps only the first 8 bytes.
			return buf.substring(0, 16);
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	/** 建立本地文件夹，并记到LOCAL_FILE_PATH */
	public static void CreateLocalFileDirectory(Context context) {
		File dir = context.getExternalFilesDir(null);
		// Falls back to internal storage when getExternalFilesDir returns null, as it does when
		// external storage is unavailable.
		File local = new File(dir != null ? dir : context.getFilesDir(), DifferenceData.NETWORK_PRODUCT_NAME);
		// mkdirs creates both the product folder and its Crash subfolder in one call; an existing
		// tree is left as it is.
		new File(local, LOCAL_CRASH_NAME).mkdirs();
		// The trailing "/" lets callers append file names directly.
		LOCAL_FILE_PATH = local.getPath() + "/";
	}

	public static boolean checkPhoneNum(String phone) {
		// matches tests the whole string: eleven digits, a 1 and then 3-9. 13812345678 passes;
		// 12812345678 and 1381234567 fail.
		return phone != null && phone.matches("1[3-9][0-9]{9}");
	}

	/**
	 * 非VIP用户在题库练习中只能做前FREE_QUESTION_NUM题：超出时提示充值并返回true(不允许)。
	 */
	public static boolean CheckUserRightToAllExam(Context context, int questionNo) {
		// Any one of three conditions lets the question through: VIP level "9", a question number
		// of at most 10, or a current page outside group 1. For example, question 11 on page 1203
		// for a non-VIP user falls through to the dialog.
		if (UserInfoManager.getInstance().getVIPLevel(context).equals("9") || questionNo <= FREE_QUESTION_NUM
				|| JudgeDataBaseType(ExamMainActivity_tag_page) != 1)
			return false;
		Intent intent = new Intent(context, SoftRegister.class);
		new ShowTipDialog(context).showTipDialog("亲！当前只能显示部分试题，获得全套试题请充值！", "暂不充值", "立即充值", intent);
		return true;
	}

	/**
	 * 把下载的题库文件(GETFILEFROMNET)写入编号为id的题库，并建立它的进度行(MemCurIndex)。
	 * 文件为UTF-8文本，每行一题，12个字段以#分隔：题号#题型#参考答案#题干前缀#共同题干#题干#选项A#选项B#选项C#选项D#选项E#解析；
	 * 共同题干、题干、选项与解析已是数据库的存放形式(UTF-8字节的十六进制)，题号按题型顺序从1起。
	 * 返回0成功，1文件中没有题目；文件读不出时给handler发errWhat并返回-1。
	 */
	public static int DataTransToDataBase(int id, String filePath, Handler handler, int errWhat, Context context) {
		// The column order follows the twelve #-separated fields of a line, so field i goes to
		// columns[i].
		String[] columns = { DBAdapter.QuestionID, DBAdapter.QuestionType, DBAdapter.QuestionAnswer,
				DBAdapter.PRETESTSUBJECT, DBAdapter.COMMONTESTSUBJECT, DBAdapter.TESTSUBJECT, DBAdapter.ANSWERA,
				DBAdapter.ANSWERB, DBAdapter.ANSWERC, DBAdapter.ANSWERD, DBAdapter.ANSWERE, DBAdapter.ANALYSIS };
		// All rows are read before any insert, so a read error leaves the bank untouched.
		List<ContentValues> rows = new ArrayList<ContentValues>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				// The -1 limit keeps trailing empty fields, so a line with empty last fields still
				// counts 12. "a#b" gives 2 fields and is skipped.
				String[] f = line.split("#", -1);
				if (f.length != columns.length)
					continue;
				ContentValues cv = new ContentValues();
				for (int i = 0; i < columns.length; i++)
					cv.put(columns[i], f[i]);
				// Each row is tagged with the bank id and starts unanswered, not favorite and not
				// wrong, the same values clearTopicData restores.
				cv.put(DBAdapter.DATABASETYPE, id);
				cv.put(DBAdapter.MYANSWER, "N");
				cv.put(DBAdapter.FavoriteFlag, "0");
				cv.put(DBAdapter.WrongSetFlag, "0");
				rows.add(cv);
			}
			in.close();
		} catch (IOException e) {
			handler.sendEmptyMessage(errWhat);
			return -1;
		}
		// A file that is empty or has only malformed lines inserts nothing and creates no progress
		// row.
		if (rows.isEmpty())
			return 1;
		for (ContentValues cv : rows)
			DBAdapter.DBInsert(cv, id, context);
		// This runs after the insert, so the downloaded marks can find the new questions.
		if (UserInfo.getInstance().hasLogin()) { // 用户存在服务器上的收藏与笔记也标到新题库
			UserDataSync.downloadFavorites();
			UserDataSync.downloadNotes();
		}
		// Only a bank with no progress row gets one, so importing the same bank again keeps its
		// scores and places.
		if (DBAdapter.getLocalRankingByCredit(context, id).isEmpty()) {
			// 7个成绩位999表示空，下次写入第1位；CurIndex(测试)与evenCredit(练习)是当前题的序号
			ContentValues cv = new ContentValues();
			cv.put(DBAdapter.DATABASETYPE, id);
			cv.put("DataBaseTypeName", StrForDataBaseType(id));
			String[] credits = { DBAdapter.CREDITONE, DBAdapter.CREDITTWO, DBAdapter.CREDITTHREE, DBAdapter.CREDITFOUR,
					DBAdapter.CREDITFIVE, DBAdapter.CREDITSIX, DBAdapter.CREDITSEVEN, DBAdapter.LASTCREDIT };
			for (String c : credits)
				cv.put(c, "999");
			for (String c : new String[] { DBAdapter.CURINDEX, DBAdapter.MemBackup_1, DBAdapter.ELAPSETIME,
					DBAdapter.HEAPTIME, DBAdapter.LEARNINGPROGRESS, DBAdapter.NETWORKINGRANKING })
				cv.put(c, "0");
			cv.put(DBAdapter.CREDITPOSITION, "1");
			DBAdapter.DBMemCurIndexInsert(context, cv);
		}
		return 0;
	}

	/** 题库文字以UTF-8字节的十六进制存放：每个字符还原为4位 */
	public static int invChange(char c) {
		// Character.digit gives -1 for a character that is not a hex digit. 'a' and 'A' both give
		// 10.
		return Character.digit(c, 16);
	}

	public static int hex(int high, int low) {
		// Joins two hex digits into a byte value: hex(invChange('4'), invChange('1')) is 4*16+1 =
		// 65.
		return (high << 4) | low;
	}
}
