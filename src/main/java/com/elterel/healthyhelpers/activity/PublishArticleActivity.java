/*
 * Lets the user write a post of text and images on top of the add-event screen and publish it with
 * a chosen visibility. initView sets up a quit prompt on the toolbar. It then loads the
 * PRIVACY_RIGHTS dictionary items, reloading them from the server when the local copy is empty,
 * before initData shows the permission row with the first item as the default. Tapping that row
 * opens LookPermissionsActivity, and its result updates isPublic. doSubmit uploads the images
 * first and calls doAddEvent only when the upload succeeds; AddArticleCallback then broadcasts a
 * RefreshEvent and closes the screen.
 */
package com.elterel.healthyhelpers.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.base.Dictitem;
import com.elterel.base.dialog.MaterialDialog;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseImageUploadActivity;
import com.elterel.healthyhelpers.db.datautil.DictitemDataUtil;
import com.elterel.healthyhelpers.event.RefreshEvent;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.callbak.QueryDictionaryDataCallback;
import com.elterel.healthyhelpers.meta.req.AddEvent;
import com.elterel.healthyhelpers.meta.resp.AddArticleResp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class PublishArticleActivity extends AddEventActivity {

    /**
     * Request code that lets onActivityResult recognise the result coming back from
     * LookPermissionsActivity.
     */
    private static final int LOOK_PERMISSION_CODE = 1000;
    private MaterialDialog dialog;
    /**
     * Visibility options from the PRIVACY_RIGHTS dictionary; index 0 is the default, and index 1
     * supplies the label for any other code that comes back.
     */
    private List<Dictitem> rights;
    /**
     * Item code of the chosen visibility; sent as ispublic in doAddEvent and passed to
     * LookPermissionsActivity as the isPublic extra.
     */
    private String isPublic;
    private RelativeLayout mRlPermission;
    private TextView mTvPermission;

    @Override
    protected void initView() {
        super.initView();
        Log.e("进入了", "发表页面");
        // Overrides the toolbar navigation so it always asks before leaving, even with an empty
        // editor, unlike doBack.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new MaterialDialog(PublishArticleActivity.this);
                dialog.setMessage("退出编辑？");
                dialog.setPositiveButton("继续编辑", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("放弃", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.show();
            }
        });

        // initData reads rights.get(0), so when the cache has no items it runs only after the
        // dictionary reload succeeds.
        rights = DictitemDataUtil.getDictitem().getDictiemsByDictcode("PRIVACY_RIGHTS");
        if (rights.isEmpty()) {
            showProgressDialog();
            DictitemDataUtil.getDictitem().reloadDictiems(PublishArticleActivity.this,
                    new QueryDictionaryDataCallback(PublishArticleActivity.this) {
                        @Override
                        public void onResponseSuccess(Response response) {
                            super.onResponseSuccess(response);
                            rights = DictitemDataUtil.getDictitem().getDictiemsByDictcode("PRIVACY_RIGHTS");
                            initData();
                        }
                    });
        } else {
            initData();
        }
    }

    /**
     * Shows the permission row and makes the first dictionary item the default; callers reach it
     * only once rights holds items.
     */
    private void initData() {
        mRlPermission = (RelativeLayout) findViewById(R.id.rl_permission);
        mRlPermission.setVisibility(View.VISIBLE);
        mTvPermission = (TextView) findViewById(R.id.tv_permission);
        mTvPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishArticleActivity.this, LookPermissionsActivity.class);
                intent.putExtra("isPublic", isPublic);
                startActivityForResult(intent, LOOK_PERMISSION_CODE);
            }
        });
        isPublic = rights.get(0).getItemcode();
        mTvPermission.setText(rights.get(0).getItemname());
    }

    @Override
    protected void doSubmit() {
        // The trimmed text is kept in the inherited content field, which doAddEvent later sends.
        content = getContent();
        // Rejected only when both the text and the image list are empty; either one alone is
        // enough to publish.
        if (StringUtil.isEmpty(content) && imageList.size() <= 0) {
            CustomToast.shortShow("请输入内容");
        } else {
            // Upload IDs are stored before doAddEvent runs, because the request builds its
            // attachment field from them; a failed upload sends nothing.
            doUpload(new BaseImageUploadActivity.OnUploadCallback() {
                @Override
                public void uploadImageSuccess(List<String> uploadFileId) {
                    PublishArticleActivity.this.uploadImage = uploadFileId;
                    doAddEvent();
                }

                @Override
                public void uploadImageFailure() {
                }
            });
        }
    }

    @NonNull
    private String getContent() {
        return mEtContent.getText().toString().trim();
    }

    @Override
    protected void doAddEvent() {
        showProgressDialog();
        AddEvent req = new AddEvent();
        req.setConsulterid(AppSession.getUserid());
        // Event type "2" and record type "1" are fixed for every post sent from this screen.
        req.setEventtype("2");
        req.setRecordcontent(content);
        req.setRecordtype("1");
        req.setIspublic(isPublic);
        if (uploadImage != null && uploadImage.size() != 0) {
            // List.toString gives e.g. "[a1, b2]"; removing the brackets and spaces yields
            // "a1,b2", the comma-separated form set as attchid.
            String images = uploadImage.toString();// 将附件的id集合转换成字符串
            if (StringUtil.isNotEmpty(images)) {
                images = images.replace("[", "").replace("]", "").replace(" ", "");
                req.setAttchid(images);
            }
        }
        Log.e("点发表了啊", "看看这");
        doRequest(req, new AddArticleCallback(PublishArticleActivity.this));
        //操作完成后隐藏键盘
        hideSoftInput();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOOK_PERMISSION_CODE:
                    // The returned code shows the first item's name if it matches that item's
                    // code; any other code shows the second item's name.
                    isPublic = data.getStringExtra("isPublic");
                    mTvPermission.setText(isPublic.equals(rights.get(0).getItemcode()) ? rights.get(0).getItemname() : rights.get(1).getItemname());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getMenuViewId() {
        return R.menu.menu_add_event;
    }

    @Override
    public void onBackPressed() {
        // doBack returns true when it has shown its dialog; in that case default back handling is
        // skipped and the dialog decides whether to finish.
        if (!doBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When doBack shows its dialog, the key is not passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && doBack()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true and shows a quit dialog when there is trimmed text or at least one image;
     * returns false for an empty editor so the caller carries on with normal back handling.
     */
    private boolean doBack() {
        //文字或图片不为空的时候弹出对话框
        if (StringUtil.isNotEmpty(getContent()) || imageList.size() > 0) {
            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.setMessage("退出此次编辑");
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Success handler for the AddEvent request: it hides the progress dialog and returns RESULT_OK
     * to the caller. It posts a RefreshEvent on the default EventBus for subscribers, then
     * finishes; it does not override failure handling.
     */
    public class AddArticleCallback extends ApiCallback<AddArticleResp> {

        public AddArticleCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            dismissProgressDialog();
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            EventBus.getDefault().post(new RefreshEvent());
            CustomToast.shortShow("添加成功");
            finish();
        }
    }
}
