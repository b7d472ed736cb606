/*
 * Lets the user write a feedback description, attach up to nine images and post both to the
 * feedback endpoint. initView reads the feedback type from the intent and wires a character
 * counter, and initData hooks up clicks and builds the image grid. Adding an image first needs
 * storage and camera permission, then opens a chooser dialog and the camera or gallery picker. The
 * picked compressed files are uploaded through OSSConfigUtils, and the returned URLs are appended
 * to imagePathList, which the grid adapter shares. Submitting joins those URLs with commas and
 * sends them with the text, user id and type.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.adapter.ImageRclAdapter;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.OSSImgUrlD;
import com.evnorix.daihuobao.ui.dialog.SelectPictureDialog;
import com.evnorix.daihuobao.utils.OSSConfigUtils;
import com.evnorix.daihuobao.utils.OnImgListPutResultCallback;
import com.evnorix.daihuobao.utils.ScreenUtils;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.evnorix.daihuobao.view.GridDividerItemDecoration;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

public class FeedbackUplaodActivity extends BaseActivity {


    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private EditText etContent;
    private TextView tvNumber;
    private RecyclerView rclImage;
    private TextView btnSure;

    /**
     * Read from the "typename" extra and used both as the page title and as the request's type
     * field.
     */
    private String typename;//反馈问题类型
    /**
     * Shared by reference with ImageRclAdapter, so appending entries and then calling
     * notifyDataSetChanged is how the grid refreshes. It holds URLs returned by the upload, not
     * local file paths, and its size sets how many more images the gallery picker allows.
     */
    private List<String> imagePathList = new ArrayList<>();
    private ImageRclAdapter imageRclAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        etContent = (EditText) findViewById(R.id.et_content);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        rclImage = (RecyclerView) findViewById(R.id.rcl_image);
        btnSure = (TextView) findViewById(R.id.btn_sure);


        // If the extra is absent this is null, and that null reaches both the title and the "type"
        // parameter in httpFeedBack.
        typename = getIntent().getStringExtra("typename");
        changeTitle(typename);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter updates on every edit, so 12 characters shows "12/200". This
                // listener only displays the count and does not limit input.
                String str = s.toString();
                tvNumber.setText(str.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        initRclImages();
    }

    /**
     * Sets up a four-column grid with a 5dp divider. The adapter gets the live imagePathList and a
     * cap of nine images.
     */
    public void initRclImages() {
        rclImage.addItemDecoration(new GridDividerItemDecoration(ScreenUtils.dip2px(mContext, 5), -1));
        rclImage.setLayoutManager(new GridLayoutManager(mContext, 4));
        // With nested scrolling off, the grid moves with its scrolling parent instead of scrolling
        // on its own.
        rclImage.setNestedScrollingEnabled(false);
        imageRclAdapter = new ImageRclAdapter(mContext, imagePathList);
        imageRclAdapter.setMaxCount(9);
        rclImage.setAdapter(imageRclAdapter);
        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
            // Both the storage and camera permission groups must be granted before the chooser
            // dialog opens. On denial nothing happens.
            @Override
            public void onAddViewClick(View view) {
                //跳转到拍照
                AndPermission.with(mContext).runtime()
                        .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                showPictureDialog();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                //获取权限失败
                            }
                        }).start();

            }

            // Deletion is handled inside the adapter, and this activity does nothing extra when an
            // image is removed.
            @Override
            public void onDeleteViewClick(View view) {


            }
        });
    }

    /**
     * 查看 选择上传照片的方式dialog
     */
    private void showPictureDialog() {
        // Both dialog choices launch with PictureConfig.CHOOSE_REQUEST, so onActivityResult
        // handles camera and gallery results on one path.
        SelectPictureDialog dialog = new SelectPictureDialog(mContext, R.style.dialog);
        dialog.show();
        dialog.setDialogViewListener(new SelectPictureDialog.DialogViewListener() {
            @Override
            public void paizhaoClick() {//拍照
                PictureSelector.create(mContext)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)// 是否压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void xiangceClick() {
                initPhotoPickerMultiple();
            }
        });
    }

    /**
     * The gallery quota is whatever remains of nine, so with 3 images already uploaded at most 6
     * can be picked. The crop settings have no effect because cropping is disabled. Compression is
     * on, so each result carries a compressed path.
     */
    private void initPhotoPickerMultiple() {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9 - imagePathList.size())// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(false)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(5, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .recordVideoSecond(10)//录制视频秒数
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker can return null data, and returning here keeps the code from reading
        // it.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Each LocalMedia's compressed path is used because both the camera and the
                    // gallery pick were launched with compress(true).
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if (images.size() > 0) {
                        List<String> paths = new ArrayList<>();
                        // Paths are collected only while fewer than nine images are held.
                        // Otherwise the list stays empty and a limit toast is shown.
                        if (imagePathList.size() < 9) {
                            for (LocalMedia media : images) {
                                Log.i("图片-----》", media.getCompressPath());
                                paths.add(media.getCompressPath());
                            }
                        } else {
                            ToastUtil.showToast(mContext, "最多只能选择9张");
                        }
                        uploadImages(paths);
                    }
                    break;
            }
        }
    }

    /**
     * Shows a progress dialog, uploads the local files and closes the dialog in either callback.
     * On success each returned URL is appended to imagePathList and the grid is redrawn. An empty
     * URL list gets the same failure toast as an upload error.
     */
    private void uploadImages(List<String> pathlist) {
        showCustomProgress("正在上传图片...");
        OSSConfigUtils.AddImgs(mContext, pathlist, new OnImgListPutResultCallback() {
            @Override
            public void OnImgPutSuccess(List<PutObjectRequest> request, List<PutObjectResult> result, List<OSSImgUrlD> urlStrings) {
                hideCustomProgress();
                if (urlStrings.size() == 0) {
                    hideCustomProgress();
                    ToastUtil.showToast(mContext, "图片上传失败！请稍后重试！");
                } else {
                    for (OSSImgUrlD d : urlStrings) {
                        imagePathList.add(d.getStrUrl());
                    }
                    imageRclAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void OnImgPutFailed(List<PutObjectRequest> request, ClientException clientException, ServiceException serviceException, String message) {
                hideCustomProgress();
                ToastUtil.showToast(mContext, "图片上传失败！请稍后重试！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回上一层
                this.finish();
                break;
            case R.id.btn_sure:

                httpFeedBack();

                break;
        }
    }

    private void httpFeedBack() {
        String content = etContent.getText().toString();
        // Text is required and images are optional, so an empty description stops submission
        // before any request is built.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(mContext, "请输入意见或问题反馈描述");
            return;
        }
        // Builds "url1,url2,..." by appending a comma after each URL and then dropping the last
        // character. For ["a","b"] the buffer is "a,b," (length 4), and substring(0, 3) gives
        // "a,b". With no images the field is sent as an empty string.
        String pics = "";
        if (imagePathList.size() > 0) {
            StringBuffer buffers =new StringBuffer();
            for (int i = 0; i < imagePathList.size(); i++) {
                buffers.append(imagePathList.get(i));
                buffers.append(",");
            }
            // 去掉末尾的逗号
            int len=buffers.length();
            pics = buffers.toString().substring(0,len-1);
        }

        // Posts the uid from saved preferences (an empty string if none is stored), the type, the
        // content and the pic list. On success it opens FeedbackSuccessActivity, shows the server
        // message and finishes this screen. doError does nothing here.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/feedBack", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("type", typename);
        mRequest.add("content", content);
        mRequest.add("pic", pics);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String Message) {
                startActivity(FeedbackSuccessActivity.class);
                ToastUtil.showToast(mContext, bean.getMsg());
                FeedbackUplaodActivity.this.finish();
            }

            @Override
            public void doError(String errorCode, String Message) {

            }
        }, true, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_feedback_upload;
    }
}
