/*
 * Picks one server environment and builds the backend endpoint URLs from it. During class
 * initialization the static block reads state and fills BASE_URL, RESOURCE_BASE_URL, URL_Evaluate
 * and PingCe_ServerUrl. The final endpoint fields that follow are then built in textual order by
 * appending a fixed path to BASE_URL, so each one captures the base chosen at that moment.
 * TOPIC_RESOURCE_URL is the only field not built from BASE_URL. Changing state or BASE_URL after
 * the class has been initialized leaves the endpoint strings unchanged.
 */
package com.iflytek.dcdev.zxxjy.constant;

public class HttpUrl {

    /**
     * A plain literal, so it is a compile-time constant that does not depend on state. Classes
     * compiled against it may hold its value inlined and need recompiling after a change.
     */
    public final static String TOPIC_RESOURCE_URL = "http://resource.example/";

    /**
     * Read only by the static block below, once, during class initialization. Any value other than
     * 1, 2 or 3 leaves all four base fields null.
     */
    public static int state = 3;// 服务器环境选择 1/2/3
    /**
     * Public and not final, but the endpoint fields copy its value at initialization, so
     * reassigning it later does not move them.
     */
    public static String BASE_URL = null;
    /**
     * Set alongside BASE_URL but not used to build any endpoint in this class.
     */
    public static String RESOURCE_BASE_URL = null;
    public static String URL_Evaluate = null;
    public static String PingCe_ServerUrl = null;

    static {
        // Static initializers and static field initializers run in textual order, so this block
        // must stay above the endpoint fields. If it were moved below them, they would be built
        // while BASE_URL is still null and would start with the text null.
        if (state == 1) {
            BASE_URL = "http://10.5.15.33:8080/zxx_app/";
            RESOURCE_BASE_URL = "http://10.5.15.33:8080/zxx_file_server/";// 共通服务器
            URL_Evaluate = "http://172.31.17.115:8081/Evaluate.ashx";// 测评ip地址
            // Uses the rtmp scheme, unlike the HTTP addresses around it.
            PingCe_ServerUrl = "rtmp://172.31.17.115:1938/mtl10/";// 测评rtmp流地址
        } else if (state == 2) {
            BASE_URL = "http://prod.example/zxx_app/";
            RESOURCE_BASE_URL = "http://prod.example/zxx_file_server/";// 共通服务器
            // Same evaluation HTTP and RTMP endpoints as state 1; state 3 is the only branch that
            // changes them.
            URL_Evaluate = "http://172.31.17.115:8081/Evaluate.ashx";// 测评ip地址
            PingCe_ServerUrl = "rtmp://172.31.17.115:1938/mtl10/";// 测评rtmp流地址
        } else if (state == 3) {
            BASE_URL = "http://app.example/";
            RESOURCE_BASE_URL = "http://files.example/hanyu/files/";// 共通服务器
            URL_Evaluate = "http://eval.example/Evaluate.ashx";// 测评ip地址
            PingCe_ServerUrl = "rtmp://stream.example:1938/mtl10/";// 测评rtmp流地址
        }
    }
    /**
     * Joining a non-constant BASE_URL makes this field and every field below a runtime value, not
     * an inlined constant. Each one evaluates to the chosen base followed by its path, here
     * v2/front/replay/image.action.
     */
    public static final String homeUlr = BASE_URL + "v2/front/replay/image.action";// 首页图片
    public static final String homeUlr2 = BASE_URL + "v2/common/resource/getResource.sec";// 首页图片2
    public static final String homeUlr_day_recommd = BASE_URL + "v2/dub/show/resource/recomnend.action";// 每日一条
    public static final String uploadUlr = BASE_URL + "v2/app/resource/uploadRecord.sec";// 上传录音
    public static final String peiyinUlr = BASE_URL + "v2/common/resource/getSnippet.sec";// 可配音短片段
    public static final String version_update = BASE_URL + "v2/common/version/getNewAppVersion.sec"; // 版本更新
    public static final String getVefiry_code = BASE_URL + "v2/common/user/getAuthCode.sec";// 获取验证码
    public static final String register_user = BASE_URL + "v2/common/user/register.sec";// 用户注册
    public static final String reset_password = BASE_URL + "v2/common/user/setPassword.sec";// 修改密码
    /**
     * Example: the base chosen by the static block followed directly by v2/app/user/login.sec. No
     * separator is added, so BASE_URL must end with a slash, as it does in all three branches.
     */
    public static final String login_user = BASE_URL + "v2/app/user/login.sec";// 用户登录
    public static final String getTopList = BASE_URL + "v2/common/dubScore/listTopByGive.sec";// 点赞排行
    public static final String fabu_peiyin2 = BASE_URL + "v2/app/dub/show/user/publish.action";//配音发布

    public static final String dianzan = BASE_URL + "v2/app/dubScore/userGive.sec";// 用户配音点赞
    public static final String dianzan_cancel = BASE_URL + "v2/app/dubScore/userCancelGive.sec";// 用户配音取消点赞
    public static final String upload_headImg = BASE_URL + "v2/app/user/uploadPhoto.sec";// 上传头像
    public static final String update_user = BASE_URL + "v2/app/user/update.sec";// 更新用户信息

    public static final String history_peiyin = BASE_URL + "v2/app/user/getRecordHistory.action";// 历史配音
    public static final String delete_peiyin2 = BASE_URL + "v2/app/delete/record/total.action";// 删除配音
    public static final String other_login = BASE_URL + "v2/common/user/doOtherLogin.sec";// 三方登录

    /**
     * Same path as langsong2_textlist_type, so both names resolve to one URL; editing one does not
     * change the other.
     */
    public static final String langsong_wenben_list = BASE_URL + "v2/app/dub/recitation/text/list.action";// 朗诵文本列表
    public static final String langsong_text_single = BASE_URL + "v2/app/dub/recitation/text/single.action";// 朗诵文本详情
    public static final String langsong_audio_single = BASE_URL + "v2/app/dub/recitation/audio/single.action";// 背景音详情
    public static final String langsong_combine_wav = BASE_URL + "v2/app/dub/recitation/record/insert.action";// 朗诵合成音频
    public static final String langsong_lishi = BASE_URL + "v2/app/dub/recitation/record/history.action";// 朗诵组合历史记录
    public static final String langsong_lishi_delete = BASE_URL + "v2/app/dub/recitation/record/delete.action";// 朗诵组合历史记录删除

    public static final String langsong2_audio_type = BASE_URL + "v2/app/dub/recitation/audioType/list.action";// 朗诵背景音类型
    public static final String langsong2_audiolist_type = BASE_URL + "v2/app/dub/recitation/audio/list.action";// 朗诵背景音根据类型查
    public static final String langsong2_text_type = BASE_URL + "v2/app/dub/recitation/textType/list.action";// 朗诵文本类型
    public static final String langsong2_textlist_type = BASE_URL + "v2/app/dub/recitation/text/list.action";// 朗诵文本根据类型查
    public static final String langsong2_audio_search = BASE_URL + "v2/app/dub/recitation/audio/search.action";// 朗诵背景音查询
    public static final String langsong2_text_search = BASE_URL + "v2/app/dub/recitation/text/search.action";// 朗诵文本查询

    public static final String generate_small_score = BASE_URL + "v2/app/snippet/insert.action";// 生成小片段并上传音频
    public static final String MuxVideoUlr2 = BASE_URL + "v2/app/total/insert.action";// 添背景视频和字幕
    public static final String videoPlayCount = BASE_URL + "v2/app/dub/show/resource/update/usage.action";// 更新视频播放次数
    public static final String uploadCrashContent = BASE_URL + "v2/app/bug/report/insert.action";// 上传错误信息
    public static final String post_RegistID = BASE_URL + "v2/app/user/login/push.action";// 上传推送用户标识
    public static final String login_out = BASE_URL + "v2/app/user/logout/set/valid.action"; //退出登录接口地址

    public static final String teacher_kewenyuxi_banji = BASE_URL + "v2/app/resource/pubandclass.action"; //获取老师管理的班级

    public static final String teacher_kewenyuxi_get_book = BASE_URL + "v2/app/book/single.action"; //获取课本单元目录下的课程list

    public static final String teacher_book_list = BASE_URL + "v2/app/book/passages.action"; //获取课程列表下的分段录音列表

    public static final String teacher_get_banji = BASE_URL + "v2/app/resource/class.action";  //获取班级列表

    public static final String teacher_yuxi_fabu = BASE_URL + "v2/app/homework/create.action"; //语序发布接口地址

    public static final String teacher_lookhomework_list = BASE_URL + "v2/app/homework/teacher/list.action";  // 老师查看语序练习作业列表

    public static final String stu_yuxi_listwork = BASE_URL + "v2/app/homework/student/list.action"; //学生资源列表接口地址

    public static final String stu_yuxi_getworkcontent = BASE_URL + "v2/app/book/passage.action"; //学生语序列表-->语序详情 获取语序段落内容接口地址

    /**
     * Shares the v2/app/resource/upload/media prefix with stu_audio_pingjie, which adds a mutli
     * segment.
     */
    public static final String stu_yuxi_pingce_wav_upload = BASE_URL + "v2/app/resource/upload/media.action";  // 跟读音频文件上传接口

    public static final String stu_yuxi_pingce_submit_homework = BASE_URL + "v2/app/homeworkrecord/submit.action";  // 提交作业

    public static final String stu_yuxi_pingce_getHomework_single = BASE_URL + "v2/app/homeworkrecord/single.action";  //读取单个测评结果

    public static final String stu_yuxi_pingce_getErrorWords = BASE_URL + "v2/app/homeworkrecord/errorwordlist.action";  // 获取跟读错误的成绩列表接口地址

    public static final String stu_yuxi_workList_updateStatus = BASE_URL + "v2/app/homeworkrecord/updateAlreadyViewStatus.action"; // 更新已查看状态接口地址

    public static final String teacher_yuxi_report_getClass = BASE_URL + "v2/app/report/hwclasslist.action";  //查询语序作业班级接口

    public static final String teacher_yuxi_GetReport = BASE_URL + "v2/app/report/hwrecordlist.action"; //查询语序作业报告列表接口

    public static final String teacher_yuxi_get_NoCompleteStudent = BASE_URL + "v2/app/report/hwnocompeletlist.action";  //查询语序未完成学生名称列表接口地址

    public static final String teacher_yuxi_report_dianzan = BASE_URL + "v2/app/report/hwthumb.action"; //点赞接口

    public static final String teacher_yuxi_report_push = BASE_URL + "v2/app/teacher/push/homework.action"; // 给学生发推送接口

    public static final String stu_delete_single_push = BASE_URL + "v2/app/homework/delete/message/single.action"; //单个删除

    public static final String stu_delete_all_push = BASE_URL + "v2/app/homework/delete/message/all.action"; // 一次删除所有

    public static final String stu_get__all_push = BASE_URL + "v2/app/homework/query/temp/push/num.action"; // 获取全部推送消息

    /**
     * The audio and video multi uploads and the single video upload all sit under
     * v2/app/resource/upload and differ only in their last segments.
     */
    public static final String stu_audio_pingjie = BASE_URL + "v2/app/resource/upload/media/mutli.action"; //音频拼接

    public static final String stu_video_pingjie = BASE_URL + "v2/app/resource/upload/video/mutli.action"; //视频拼接

    public static final String stu_video_pingjie_single = BASE_URL + "v2/app/resource/upload/video/single.action"; //单视频


    /**
     * Unlike most endpoints here, this path has no app segment and starts with v2/query.
     */
    public static final String teacher_get_article_keywords = BASE_URL + "v2/query/specific/passage/words/list.action";  //获得语序课文关键字列表

    public static final String teachet_check_recite_words = BASE_URL + "v2/app/teacher/check/hanzi.action"; // 检查输入字词是否合法

    public static final String teacher_publish_word_recite = BASE_URL + "v2/app/words/read/task/create.action"; // 老师发布背诵作业任务

    public static final String stu_commit_recite_result = BASE_URL + "v2/app/student/word/homework/finish.action"; //学生提交背诵作业结果

    public static final String stu_request_word_recite_list = BASE_URL + "v2/app/homework/student/word/list.action"; // 学生资源列表

    /**
     * Also has no app segment, so it resolves to the base followed by
     * v2/student/word/read/single.action.
     */
    public static final String stu_request_word_recite_detail = BASE_URL + "v2/student/word/read/single.action"; //学生作业详情

    public static final String tea_request_word_recite_report = BASE_URL + "v2/app/report/word/read/class/report.action"; // 查询班级作业报告

    public static final String tea_word_recite_thumb = BASE_URL + "v2/app/report/word/read/thumb.action"; // 作业点赞

    public static final String tea_request_single_word_recite_detail = BASE_URL + "v2/app/student/get/words/homework/single.action";  //  获得单个学生作业情况

//    topic

    public static final String tea_request_topic_express_data = BASE_URL + "v2/topic/get/resource/list.action";  //获取话题表达数据

    /**
     * The path has no v2 segment, so it resolves directly under BASE_URL at app/topic.
     * tea_request_topic_homework_list and stu_request_topic_homework_list follow the same pattern.
     */
    public static final String tea_publish_topic_express = BASE_URL + "app/topic/teacher/homework/create.action";  //发布话题表达

    public static final String tea_request_topic_homework_list = BASE_URL + "app/topic/teacher/homework/list.action"; //请求话题表达列表

    public static final String get_student_class = BASE_URL + "v2/app/circle/className.action";  //获取学生班级

    public static final String teacher_circle_notify = BASE_URL + "v2/app/circle/share.action"; //学圈通知

    public static final String teacher_circle_zan = BASE_URL + "v2/app/circle/thumb.action"; //点赞

    public static final String teacher_circle_list = BASE_URL + "v2/app/circle/list.action"; //     发送请求获取列表

    public static final String student_getGradeName = BASE_URL + "v2/app/resource/gradeName.action"; //获取学生年级

    public static final String student_cirlce_dynamic = BASE_URL + "v2/app/circle/studentdynamic.action";   //获取学生学圈状态接口

    /**
     * Teacher counterpart of student_cirlce_dynamic; the two paths differ only in teacherdynamic
     * versus studentdynamic.
     */
    public static final String teacher_cirlce_dynamic = BASE_URL + "v2/app/circle/teacherdynamic.action";
    public static final String clear_cirlce_status = BASE_URL + "v2/app/circle/clearstatus.action"; //发送请求去清除学圈状态
    /**
     * Single counterpart of upload_multi_wav_new; the two paths differ only in the final segment,
     * url versus multi.
     */
    public static final String upload_wav_new = BASE_URL + "v2/app/resource/get/media/url.action";
    public static final String upload_multi_wav_new = BASE_URL + "v2/app/resource/get/media/multi.action";
    public static final String stu_request_topic_homework_list = BASE_URL + "app/topic/student/homework/list.action";//请求话题表达作业列表
    /**
     * Sits under v2/topic like tea_request_topic_express_data, while the student list call just
     * above it uses app/topic without v2.
     */
    public static final String stu_commit_topic_express_result = BASE_URL + "v2/topic/app/student/submit/homework.action";//提交话题表达结果

}
