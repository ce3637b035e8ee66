/*
 * Scans QR codes from the camera preview or from a gallery image, then routes the decoded text to
 * friend, group, appointment or error screens. The camera opens once the preview surface exists,
 * either in surfaceCreated or in onResume when the surface is still alive. onPause stops the
 * CaptureHandler and closes the camera again. handleDecodeResult takes camera decodes. A picked
 * image gets its path stored, a progress dialog and a ScanDecodeTask on a new thread.
 * decodeQrImage downsamples a file and reads it with ZXing's QRCodeReader.
 */
package com.pa.manager.social;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.ui.FriendsDetails;
import com.pa.manager.ui.GroupDetailsActivity;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.BitmapLuminanceSource;
import com.zxing.decoding.CaptureHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Created only when initCamera finds it null and cleared in onPause, so each camera opening
     * gets a fresh handler.
     */
    CaptureHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface exists; it decides whether onResume opens the camera or
     * waits for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Passed to CaptureHandler; onResume resets both to null.
     */
    private Vector decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private SurfaceView previewView;
    ProgressDialog scanDialog;
    String scanImagePath;
    Bitmap scanBitmap;
    Handler uiHandler = new ScanResultHandler(this);
    private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);

    /**
     * If opening fails, a cancelable alert is shown and no handler is created.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openCamera(surfaceHolder);
        } catch (Exception e) {
            UiUtils.showAlertCancelable (this, "无法获取摄像头数据，请检查是否已经打开摄像头权限。", new CameraErrorListener(this), false);
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        // When NetworkChecker.checkNetwork returns true the decoded result is dropped.
        if (NetworkChecker.checkNetwork(this)) {
            return;
        }
        inactivityTimer.onActivity();
        processQrContent(rawResult.getText(), barcode);
    }
    /**
     * 处理二维码信息
     */
    void processQrContent(String code, Bitmap barcode) {
        if (TextUtils.isEmpty(code)) {
            UiUtils.showAlert(this, "此二维码信息为空", new QrEmptyDialogListener(this));
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        InviteParams params = InviteLinks.parse(code);
        InviteOperation operation = params.getOperation();
        // Text that InviteLinks.parse cannot classify goes to the error screen under "errresult".
        if (operation == InviteOperation.UNKNOW) {
            intent.setClass(this, errQRcodeActivity.class);
            intent.putExtra("errresult", code);
            startActivity(intent);
            finish();
        } else if (operation == InviteOperation.ADD_FRIEND) {
            long friendId = params.getUserId();
            Friend friend = UserSession.getInstance().getFriend(friendId);
            // A known friend opens the details screen; otherwise the raw text goes to
            // QRcodeActivity under "result".
            if (friend != null && friend.isFriend()) { // 已经是好友
                FriendsDetails.start(this, friendId);
                finish();
            } else {
                bundle.putString("result", code);
                intent.putExtras(bundle);
                intent.setClass(this, QRcodeActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (operation == InviteOperation.ADD_GROUP) {
            long groupId = params.getGroupId();
            // A group already joined opens directly; otherwise group info is requested and
            // GroupJoinCallback receives the intent and id.
            if (UserSession.getInstance().getJoinedGroup(groupId) != null) {
                intent.setClass(this, GroupDetailsActivity.class);
                intent.putExtra("grouplist_id", groupId);
                startActivity(intent);
                finish();
            } else {
                showLoading();
                Api.submitGroupInfoRequest(groupId, new GroupJoinCallback(this, intent, groupId));
            }
        } else if (operation == InviteOperation.ADD_APPOINTMENT) {
            long apptInvitationId = params.getInvitationId();
            showLoading();
            // An operation matching none of these branches leaves the scanner open with nothing
            // started.
            Api.submitAppointmentDetailRequest(apptInvitationId, 1, new AppointmentCallback(this, apptInvitationId));
        }
    }
    
    private void initBeepSound() {
        // Runs only when beeping is allowed and no player exists yet; on IOException the player is
        // dropped, so no beep plays.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor descriptor = getResources().openRawResourceFd(R.raw.tx);
            try {
                beepPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                        descriptor.getLength());
                descriptor.close();
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.capture);
        // CameraManager must be initialised before onResume and initCamera call getInstance.
        CameraManager.init(this);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        TextView cancel = (TextView) findViewById(R.id.capture_text_friends);
        cancel.setOnClickListener(this);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        TextView gallery = (TextView) findViewById(R.id.capture_text_gallery);
        gallery.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and cleared before the camera is closed.
        if (captureHandler != null) {
            captureHandler.stop();
            captureHandler = null;
        }
        CameraManager.getInstance().closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the check returns true the camera and beep setup are skipped entirely.
        if (NetworkChecker.checkNetwork(this)) {
            return;
        }
        // 控制扫描
        SurfaceHolder surfaceHolder = previewView.getHolder();
        // A surface that survived the pause is reused; otherwise the camera opens from
        // surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // The guard ensures the camera opens once per surface lifetime.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surfaceholder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.capture_text_friends:
            finish();
            break;
        case R.id.capture_text_gallery:
            // Opens a chooser for any image; the pick returns to onActivityResult with request
            // code 100.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择二维码图片"),
                    100);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 100 is handled; the dialog stays up until the
        // decode task's side dismisses it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 100:
                AppLog.logInfo("获取选中图片的路径:" + data.getData());
                Uri uri = data.getData();
                // Converts the content Uri to a file path for decodeQrImage-style decoding.
                scanImagePath = FileUtil.getPath(this, uri);
                scanDialog = new ProgressDialog(this);
                scanDialog.setMessage("正在扫描...");
                scanDialog.setCancelable(false);
                scanDialog.show();
                new Thread(new ScanDecodeTask(this)).start();
                break;
            }
        }
    }

    public Result decodeQrImage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 先获取原大小
        scanBitmap = BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        // Sample size is the height divided by 200, e.g. 1000 px gives 5, while 150 px gives 0,
        // raised to 1.
        int be = (int) (options.outHeight / 200f);
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        // 重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
        scanBitmap = BitmapFactory.decodeFile(filePath, options);
        // An unreadable file yields null here, as does an empty path above.
        if (scanBitmap == null) {
            return null;
        }
        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
        // The bitmap's luminance is binarised by HybridBinarizer before reading, with UTF8 as the
        // text charset hint.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            return reader.decode(bitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // The inactivity timer from initContent is shut down before the activity is torn down.
        inactivityTimer.shutdown();
        super.onDestroy();
    }
}
