/*
 * Shows the new evaluations whose ids are held in NotificationState: the id set is read once, an
 * EvaluateAdapter is attached to the list and a loading state is shown while Api fetches those
 * evaluations into an EvaluationsCallback that receives this activity. Pressing the system back
 * key removes the same id set from NotificationState and closes the screen.
 */
package com.pa.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.application.NotificationState;
import com.pa.manager.social.R;
import com.pa.manager.social.Api;

import java.util.Set;

@ContentView(R.layout.newincitaion_layout)
public class NewEvaluateActivity extends BaseActivity {

	@ViewInject(R.id.ll_top_button)
	private View ll_top_button;
	@ViewInject(R.id.add)
	private Button addButton;
	@ViewInject(R.id.back)
	private Button backButton;
	@ViewInject(R.id.date_title)
	private TextView date_title;
	@ViewInject(R.id.incitaion_list)
	private ListView incitaion_list;
	EvaluateAdapter adapter;
	private Set selectedIds;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		ll_top_button.setVisibility(View.GONE);
		date_title.setText("新的评论");
		addButton.setVisibility(View.GONE);
		// The same set object is later passed both to the request and to removeEvaluations, so the
		// ids cleared on back press are the ones that were requested.
		selectedIds = NotificationState.getEvaluations();
		adapter = new EvaluateAdapter(this, this,
				R.layout.newincitaion_layout_adapter);
		incitaion_list.setAdapter(adapter);
		bindListeners();
		showLoading();
		Api.submitEvaluationListRequest(selectedIds,
				new EvaluationsCallback(this));
	}

	private void bindListeners() {
		incitaion_list
				.setOnItemClickListener(new NewEvaluateItemClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// Only the system back key runs this clearing; the on-screen back button is handled by
		// BackClickListener instead.
		NotificationState.removeEvaluations(selectedIds);
		finish();
	}

}
