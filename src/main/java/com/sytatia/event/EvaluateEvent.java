/*
 * Asks the user to rate a live course and submits the answer. create() returns null when the key
 * is empty or LiveHelper already flags the room and key. showDialog shows a non-cancelable alert
 * with satisfied, unsatisfied and quit buttons, and it marks the pair flagged at once, so a later
 * create() for that pair returns null even if no rating was sent. A rating runs submitEvaluate,
 * which sends an HTTP GET on an IO thread. On success or failure it then finishes the activity,
 * closes the loading dialog and shows a toast on the main thread.
 */
package com.sytatia.event;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.oblelio.mygenseelive.R;
import com.oblelio.views.LoadingDialog;

import com.sytatia.genseelive.utils.LiveHelper;

import java.io.IOException;
import java.text.MessageFormat;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluateEvent extends BaseEvent {
    public static final String EVALUATE_TAG = "LiveRoomLiveEvaluateEvent";
    public static final String EVALUATE_LOG_TAG = "LiveRoomEvaluateEven";
    private final long liveRoomId;
    private final String roomKey;
    private final boolean ended;


    public EvaluateEvent(long liveRoomId, String roomKey, boolean ended) {
        this.liveRoomId = liveRoomId;
        this.roomKey = roomKey;
        this.ended = ended;
    }

    /**
     * @param ended true代表课程结束，点击反馈的时候，已经上完课的提示。false代表上课过程中
     */
    @Nullable
    public static EvaluateEvent create(long liveRoomId, String key, boolean ended) {
        // Callers must check for null before calling showDialog.
        if (TextUtils.isEmpty(key) || LiveHelper.isFlagged(liveRoomId, key)) return null;
        return new EvaluateEvent(liveRoomId, key, ended);
    }

    private void submitEvaluate(final AppCompatActivity activity, final int choice, final String key, final String evaluateId) {
        // The loading dialog opens on the caller's thread before the request starts and is
        // dismissed in both onCompleted and onError.
        final LoadingDialog dialog = LoadingDialog.show(activity);
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String urlTemplate = "http://www.edu-portal.example/cmsAssessment/{0}/{1}/{2}/save.do";
                // MessageFormat fills {0} with choice, {1} with evaluateId and {2} with key. For
                // example, choice 2, id "a" and key "b" give the path ending in /2/a/b/save.do.
                String url = MessageFormat.format(urlTemplate, choice, evaluateId, key);
                try {
                    // execute() blocks the calling thread; subscribeOn(Schedulers.io()) below runs
                    // this body on an IO worker, not the UI thread, and a new client is built for
                    // each submission.
                    Response execute = new OkHttpClient.Builder()
                            .build()
                            .newCall(new Request.Builder()
                                    .url(url)
                                    .get()
                                    .build()).execute();
                    // An empty body is treated as a failure and goes to onError, as does an
                    // IOException from the call or from reading the body.
                    String string = execute.body().string();
                    if (TextUtils.isEmpty(string)) {
                        subscriber.onError(new Throwable(" result is empty"));
                    } else {
                        subscriber.onNext(string);
                        subscriber.onCompleted();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {
            // The response text is ignored; only completion or error drives the UI, which
            // observeOn puts on the main thread.
            @Override
            public void onNext(String o) {

            }

            @Override
            public void onCompleted() {
                // The activity is finished before the dialog is dismissed and the toast is shown,
                // and the finishing activity is still used as the toast's context.
                if (activity != null) {
                    activity.finish();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(activity, "提交成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable e) {
                // The failure path ends the same way as success; only the log entry and the toast
                // text differ.
                Log.e(EVALUATE_LOG_TAG, "submitEvaluate", e);
                if (activity != null) {
                    activity.finish();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(activity, "提交失败", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Each rating button passes the stored roomKey and the given evaluateId to submitEvaluate.
     * Quit only finishes the activity and sends nothing.
     */
    public void showDialog(final AppCompatActivity activity, final String evaluateId) {
        // 直播课程已结束，您对本次课程是否满意？满意/不满意/直接退出

        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.gs_notice)
                .setMessage(ended ? "本次直播课程已结束，您对本次课程否满意？" : "您对本次直播课程，是否满意？")
                .setPositiveButton("满意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitEvaluate(activity, EvaluateChoice.satisfied, roomKey, evaluateId);
                    }
                })
                .setNegativeButton("不满意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitEvaluate(activity, EvaluateChoice.unsatisfied, roomKey, evaluateId);
                    }
                })
                .setNeutralButton("直接退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.finish();
                    }
                })
                .show();

        // Runs right after show() returns, not on a button press, so the pair counts as flagged
        // even if the user picks quit.
        LiveHelper.markFlagged(liveRoomId, roomKey);

    }

    /**
     * Codes sent as the first path segment of the submission URL.
     */
    public interface EvaluateChoice {
        int satisfied = 1;
        int unsatisfied = 2;
    }
}
