/*
 * Gathers constants shared across the app: Weibo OAuth settings, service identifiers, teacher and
 * student role codes, string keys named after student tabs and teacher selections, evaluation
 * category strings in a pupil and a youth variant, input-validation regexes and speech timing
 * values.
 */
package com.iflytek.dcdev.zxxjy.constant;

public class Constant {

	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	/**
	 * Built by joining literals, so it is still a compile-time constant. Every piece but the last
	 * ends in a comma, which gives one comma-separated scope list with no trailing comma.
	 */
	public static final String SCOPE = "email,"
			+ "direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,"
			+ "statuses_to_me_read,follow_app_official_microblog,"
			+ "invitation_write";
	public static final int	REQUEST_LOGIN  =123111789;
	public static final String IFLYTEK_APPID="=YOUR_IFLYTEK_APPID";
	
	
	
	public static final String Get_WeiBo_User = "https://api.weibo.com/2/users/show.json";
	
	public static final String RamdomKey="YOUR_ENCRYPTION_KEY";//加密key
	public static final String UserInfo="user_info_iflytek_zxx_dvdev";//用户信息
	/**
	 * 连击间隔，专为语音接口设计
	 */
	public static final int DOUBLE_CLICK_SPACING=2000;
	
	
	/**
	 * 学生朗读人机互动话题
	 */
	public static final String STORY_REPEAT ="3001";
	/**
	 * 学生图片表达人机互动话题
	 */
	public static final String IMAGE_EXPRESS ="3002";

	public static final String ASSIGN_TOPIC="3003";


	public static final String TEACHER_ROLE ="1";
	public static final String STUDENT_ROLE ="2";
	public static final String oneTab="student_oneTab";
	public static final String twoTab="student_twoTab";
	public static final String threeTab="student_threeTab";
	public static final String fourTab="student_fourTab";
	public static final String Teacher_Word="teacher_word_select";
	public static final String Teacher_YuXi="teacher_yuxi_select";
	public static final String Teacher_Text_Recite="teacher_text_recite";
	
	
	
	
	
	/**
	 * 朗读单个字
	 */
	public static final String PUPIL_EVAL_READ_SYLLABLE="read_syllable.pupil";
	/**
	 * 朗读单个词
	 */
	public static final String PUPIL_EVAL_READ_WORD="read_word.pupil";
	/**
	 * 朗读单句子
	 */
	public static final String PUPIL_EVAL_READ_CHAPTER="read_chapter.pupil";
	/**
	 * 复述
	 */
	public static final String PUPIL_EVAL_RETELL="retell.pupil";
	/**
	 * 看图说话
	 */
	public static final String PUPIL_EVAL_TOPIC_B="topic_b.pupil";
	/**
	 * 情景问答
	 */
	public static final String PUPIL_EVAL_TOPIC_C="topic_c.pupil";
	/**
	 * 朗读单个字
	 */
	public static final String YOUTH_EVAL_READ_SYLLABLE="read_syllable.youth";
	/**
	 * 朗读单个词
	 */
	public static final String YOUTH_EVAL_READ_WORD="read_word.youth";
	/**
	 * 朗读单句子
	 */
	public static final String YOUTH_EVAL_READ_CHAPTER="read_chapter.youth";
	/**
	 * 复述
	 */
	public static final String YOUTH_EVAL_RETELL="retell.youth";
	/**
	 * 看图说话
	 */
	public static final String YOUTH_EVAL_TOPIC_B="topic_b.youth";
	/**
	 * 情景问答
	 */
	public static final String YOUTH_EVAL_TOPIC_C="topic_c.youth";
	
	
	/**
	 * Java turns Unicode escapes into the real characters before compiling, so the pattern is a
	 * character class from U+4E00 to U+9FA5. Because of the plus, an empty name fails, and so does
	 * any name containing a Latin letter, digit or space.
	 */
	public static final String  REGEX_NAME="^[\u4e00-\u9fa5]+$";
	/**
	 * Allows 6 to 18 ASCII letters and digits. The two lookaheads reject a string made only of
	 * digits or only of letters, so abc123 passes while 123456 and abcdef fail.
	 */
	public static final String  regex_login="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$";
	public static final String  regex_phone="^(1\\d{10})$";
	/**
	 * Narrower than regex_phone. Both require 11 digits starting with 1, but here the second digit
	 * must be 3, 4, 5, 7 or 8, so 16012345678 matches regex_phone only.
	 */
	public static final String REGEX_MOBILE = "^1[34578](\\d{9})$";

	public static final int TOTAL_SPEECH_TIME = 60*1000;
	public static final int REMAIN_SPEECH_TIME = 50;
}
