/*
 * Implements both service calls by submitting an AbstractMonitorRunnable to the shared executor
 * and returning null at once. The real result reaches the monitor's done on the worker thread, and
 * any exception goes to its taskFailed. getEvaluatingResult posts action and evalinstance, checks
 * the top-level ErrorCode and turns the Result object into an EvaluatingResult, including
 * per-sentence word lists. getAudioId posts an evalpaper with JSON options that hold the engine
 * version, id, type and a nested JSON user field. It then returns the last path segment of the
 * Result string it gets back.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.bean.EvaluateSingleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IEvaluatingResultServiceImpl implements IEvaluatingResultService{

    @Override
    public EvaluatingResult getEvaluatingResult(final String httpUrl, final String action, final String evalinstance, ITaskMonitor monitor,
                                                Activity activity, String dialogName, boolean isShowProgress) {
        // Runs on the ServiceUtils executor, so executeTask below is off the UI thread and may
        // block.
        ServiceUtils.getInstance().getExecutorService()
                .execute(new AbstractMonitorRunnable(monitor, isShowProgress, activity, dialogName) {

                    @Override
                    protected Object executeTask() throws Throwable {
                        // Waits two seconds on the worker thread before every request, and the
                        // progress dialog, if shown, stays up for that time too.
                        Thread.sleep(2000);
                        RequestParams params = new RequestParams(httpUrl);
                        params.setConnectTimeout(5000);
                        params.addBodyParameter("action", action);
                        params.addBodyParameter("evalinstance", evalinstance);
                        // Blocking POST; network or HTTP errors throw out of executeTask and reach
                        // monitor.taskFailed.
                        String result = x.http().postSync(params, String.class);
                        System.out.println("result--:" + result);
                        EvaluatingResult evResult = null;
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        // getInteger returns a boxed Integer, so a response without ErrorCode
                        // fails on unboxing with a NullPointerException, which goes to taskFailed.
                        // Any nonzero code skips parsing, and the monitor gets null.
                        if (jsonObject.getInteger("ErrorCode") == 0) {
                            JSONObject jsonObject1 = JSONObject.parseObject(jsonObject.getString("Result"));
                            String score = jsonObject1.getString("Score");//总分
                            String error = jsonObject1.getString("ErrorCode");
                            String FluencyScore = jsonObject1.getString("FluencyScore");
                            String additionalInfo = jsonObject1.getString("AdditionalInfo");
                            JSONObject scoreOjbect = JSONObject.parseObject(additionalInfo);
                            String ToneScore = scoreOjbect.getString("ToneScore");
                            String PhoneScore = scoreOjbect.getString("PhoneScore");
                            String IntegrityScore = scoreOjbect.getString("IntegrityScore");
                            String accuracyScore = jsonObject1.getString("AccuracyScore");
                            // Created only after every score lookup above succeeds, so a failure
                            // there sends the exception to taskFailed, not a partial result.
                            evResult = new EvaluatingResult();

                            evResult.setTone_score(ToneScore);//声调
                            evResult.setPhone_score(PhoneScore);//音素得分
                            evResult.setIntegrity_score(IntegrityScore);//完整度
                            evResult.setFluencyScore(FluencyScore);//流利度
                            evResult.setScore(score);//总分
                            evResult.setErrorCode(error);
                            evResult.setAccuracyScore(accuracyScore);

                            // Raw response kept so callers can read fields not copied out here.
                            evResult.setOriginalData(result);

                            //表示改题返回了Sentences 状态为ec 用来标记是否正确
                            //逻辑为  S1 返回未读音的合合成拼音，并用number表示 拼音的个数 截图自己的拼音替换就可以

                            try{
                                //首先获得所有的jsonbject 中的d dv 部分
                                String Sentences = jsonObject1.getString("Sentences");

                                // Parsed with org.json rather than fastjson. A failure anywhere in
                                // this block is printed and skipped, which leaves the three lists
                                // on evResult null while the scores are still returned.
                                JSONArray jarray = new JSONArray(Sentences);

                                ArrayList<ArrayList<Integer>> statusList=new ArrayList<ArrayList<Integer>>();//用来保存所有ec 状态
                                ArrayList<ArrayList<String>> statusList22=new ArrayList<ArrayList<String>>();//用来保存所有拼音列表
                                // Each outer list gets one entry per sentence in response order,
                                // so index i lines up across all three.
                                List<List<EvaluateSingleBean>> beanList = new ArrayList<List<EvaluateSingleBean>>();
                                for(int i=0;i<jarray.length();i++){
                                    org.json.JSONObject object=(org.json.JSONObject) jarray.get(i);

                                    JSONArray jarray2 = object.getJSONArray("DV");

                                    ArrayList<Integer> useList = new ArrayList<>();
                                    ArrayList<String> pinYinList = new ArrayList<>();

                                    String string = jarray2.toString();
                                    // fastjson maps the same DV text to beans, so beanList mirrors
                                    // ecList and pinyinList entry for entry.
                                    List<EvaluateSingleBean> singleBeanList = com.alibaba.fastjson.JSONArray.parseArray(string, EvaluateSingleBean.class);
                                    for(int x=0;x<jarray2.length();x++){

                                        org.json.JSONObject obj = (org.json.JSONObject) jarray2.get(x);


                                        // optInt gives -1 when EC is missing or not numeric,
                                        // rather than throwing.
                                        useList.add(obj.optInt("EC",-1));

                                        // getString throws if S1 is absent, which abandons the
                                        // whole sentence block.
                                        String s1 = obj.getString("S1");
                                        pinYinList.add(s1);

                                    }

                                    statusList.add(useList);
                                    statusList22.add(pinYinList);
                                    beanList.add(singleBeanList);
                                }
                                evResult.setEcList(statusList);
                                evResult.setPinyinList(statusList22);
                                evResult.setBeanList(beanList);
                            }catch(Exception e){
                                System.out.println("exception cat");

                            }

                            try {
                                com.alibaba.fastjson.JSONArray sentences = JSONObject.parseArray(jsonObject1.getString("Sentences"));
                                JSONObject jsonObject2 = (JSONObject) sentences.get(0);
                                String PS = jsonObject2.getString("PS");
                                String TS = jsonObject2.getString("TS");
                                String FS = jsonObject2.getString("FS");
                                String IS = jsonObject2.getString("IS");

                            }catch(Exception e){
                                System.out.println("exception cat11111111111111111111");
                            }
                        }
                        // null when the top-level ErrorCode was nonzero.
                        return evResult;
                    }

                });
        return null;
    }

    @Override
    public String getAudioId(final String httpUrl, final String EngineVersion, final String id,
                             final String EvalType, final String taskId, final String action, final String evalpaper, ITaskMonitor monitor, Activity activity, String dialogName, boolean isShowProgress) {
        ServiceUtils.getInstance().getExecutorService()
                .execute(new AbstractMonitorRunnable(monitor, isShowProgress, activity, dialogName) {

                    @Override
                    protected Object executeTask() throws Throwable {
                        RequestParams params = new RequestParams(httpUrl);
                        // Longer connect timeout than the 5000 ms used for the evaluation request.
                        params.setConnectTimeout(8000);
                        Gson gson = new Gson();
                        // UserFields carries OnePam serialized to JSON, so inside evaloptions it
                        // appears as an escaped string within the outer JSON.
                        OnePam aaaa = new OnePam();
                        aaaa.setTaskId(taskId);
                        String jsonString = gson.toJson(aaaa);
                        JoinBean join = new JoinBean();
                        join.setEngineVersion(EngineVersion);
                        join.setId(id);

                        join.setEvalType(EvalType);
                        join.setUserFields(jsonString);

                        String joinJson = gson.toJson(join);
                        params.addBodyParameter("evalpaper", evalpaper);
                        params.addBodyParameter("evaloptions", joinJson);
                        params.addBodyParameter("action", action);
                        String result = x.http().postSync(params, String.class);

                        //解析数据
                        String idd = new org.json.JSONObject(result).optString("Result");
                        // A body that is not JSON throws above and goes to taskFailed, and a
                        // missing Result gives an empty string. For "a/b/123" the index is 3 and
                        // the id is "123". With no slash the index is -1 and the whole string is
                        // kept.
                        int index = idd.lastIndexOf("/");
                        //把ID截取出来
                        String currentAudioId = idd.substring(index+1,idd.length());

                        return currentAudioId;
                    }

                });

        return null;
    }


}
