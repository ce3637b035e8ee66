/*
 * Shows the outcome of one PK record, loaded from UserSession by the "pkresult_id" extra. Two
 * progress bars show both sides' percentages, and the labels swap when "isDetails" is set. The
 * result state (win, fail or draw) picks the texts and sets result_type: 1 makes confirm open
 * PKActivity, 2 makes it open ScheduleManagerActivity. After a loss, a sync button appears when
 * the session has a token and EventCache has unsynced events; a successful one-off sync rebuilds
 * alarms. Each resume marks the record read when the current user is its target.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.AlarmRepository;
import com.pa.manager.social.EventCache;
import com.pa.manager.social.PkRecord;
import com.pa.manager.social.PkResult;
import com.pa.manager.social.R;
import com.pa.manager.social.ScheduleManagerActivity;
import com.pa.manager.social.Api;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.UserSession;
import com.pa.manager.ui.widget.DualRoundProgressBar;

@ContentView(R.layout.pkresult_layout)
public class PkResultActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.ll_top_button)
	private View ll_top_button;
	@ViewInject(R.id.add)
	private Button addButton;
	@ViewInject(R.id.back)
	private Button backButton;
	@ViewInject(R.id.date_title)
	private TextView date_title;
	@ViewInject(R.id.pkresult)
	private TextView pkResult;
	@ViewInject(R.id.confirm)
	private Button confirmButton;
	@ViewInject(R.id.confirm_sync)
	private Button syncButton;
	@ViewInject(R.id.from_roundProgressBar)
	private DualRoundProgressBar fromProgress;
	@ViewInject(R.id.to_roundProgressBar)
	private DualRoundProgressBar toProgress;
	@ViewInject(R.id.pk_user)
	private TextView pkuser;
	@ViewInject(R.id.me)
	private TextView me;
	@ViewInject(R.id.pkresult_reminder)
	private TextView tvResultReminder;

	private PkRecord result;
	private long pkResultId;
	private boolean isDetails;

	/**
	 * Package-visible for callback classes; a null message falls back to the err_try_again_later
	 * string.
	 */
	final void showError(String message) {
		UiUtils.showAlert(this,
				message == null ? this.getString(R.string.err_try_again_later)
						: message, new PkResultDialogCancelListener(this));

	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		ll_top_button.setVisibility(View.GONE);
		date_title.setText("PK结果");
		addButton.setVisibility(View.GONE);
		// Must run before showResult, which reads result and isDetails.
		loadResult();
		showResult();
		bindListeners();
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(PkResultActivity.this);
		backButton.setOnClickListener(PkResultActivity.this);
		syncButton.setOnClickListener(this);
	}

	/**
	 * 0 means no action: it stays 0 when result is null or its state is none of win, fail or draw,
	 * and confirm then does nothing.
	 */
	private int result_type = 0;

	private void showResult() {
		if (result != null) {
			// The percentages arrive as strings and are parsed to floats, so "62.5" sets 62.5f.
			fromProgress.setProgress(Float.parseFloat(result.getDataFromPercent()));
			toProgress.setProgress(Float.parseFloat(result.getDataToPercent()));

			// In details mode "我" (me) goes on the pkuser side and the initiator's account is
			// shown in the me field; otherwise the viewer is the initiator and the target's
			// account is shown.
			if (isDetails) {
				pkuser.setText("我");
				me.setText(result.getUserFrom().getAccount());

			} else {
				me.setText("我");
				pkuser.setText(result.getUserTo().getAccount());
			}

			if (result.getStateForViewer() == PkResult.win) {
				pkResult.setText("PK获胜");
				tvResultReminder.setText(R.string.textwinpk);
				confirmButton.setText("找人PK");
				result_type = 1;
			} else if (result.getStateForViewer() == PkResult.fail) {
				// Syncing is offered only with a session token and unsynced events in EventCache.
				if (UserSession.getInstance().hasToken()
						&& EventCache.hasUnsyncedEvents()) {
					syncButton.setVisibility(View.VISIBLE);
				}
				if (isDetails) {
					tvResultReminder.setText(R.string.textReminderfailpk);

				} else {
					// The textfailpk string is formatted with the opponent's account.
					tvResultReminder.setText(this.getString(
							R.string.textfailpk, result.getUserTo()
									.getAccount()));
				}
				pkResult.setText("PK失败");
				confirmButton.setText("立即规划时间");
				result_type = 2;
			} else if (result.getStateForViewer() == PkResult.draw) {
				pkResult.setText("势均力敌");
				tvResultReminder.setText(R.string.textdrawpk);
				confirmButton.setText("找人PK");
				result_type = 1;

			}

		}

	}

	private void loadResult() {
		Intent intent = getIntent();
		isDetails = intent.getBooleanExtra("isDetails", false);
		// Defaults to 0 when the extra is missing; the session lookup then decides what result
		// holds.
		pkResultId = intent.getLongExtra("pkresult_id", 0);
		result = UserSession.getInstance().getPkRecord(pkResultId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			switch (result_type) {
			case 1:
				goToPk();

				break;
			case 2:

				goToSchedule();
				break;
			}
			break;

		case R.id.confirm_sync:
			syncPk();
			break;
		case R.id.back:
			finish();
			break;
		}

	}

	private void goToSchedule() {
		openActivity(ScheduleManagerActivity.class);
		finish();
	}

	private void goToPk() {
		openActivity(PKActivity.class);
		finish();
	}

	private void syncPk() {
		Api.startSyncOnce(new PkResultCallback(this));
	}

	/**
	 * Rebuilds alarms from the synced data before clearing the loading state and showing the
	 * success alert.
	 */
	final void onSyncSuccess() {
		AlarmRepository.rebuildAlarms();
		onLoaded();
		UiUtils.showAlert(PkResultActivity.this,
				getString(R.string.sync_success),
				new PkResultDialogDismissListener(PkResultActivity.this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (result != null && result.isCurrentUserTarget()) {
			// Passes no callback, and runs on every resume, so it is sent again each time the
			// screen returns to the foreground.
			Api.submitMarkPkRead(pkResultId, null);
		}
	}
}
