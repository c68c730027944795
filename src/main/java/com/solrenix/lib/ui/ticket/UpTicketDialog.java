/*
 * A three-choice dialog on UpTicketToNetActivity whose title and button labels come from the
 * caller. The first button calls uploadFileParam with "1" when its label reads "重新上传" and with "2"
 * otherwise. The other two buttons set the activity's type to "2" or "1" and finish it. Every
 * choice also dismisses the dialog.
 */
package com.solrenix.lib.ui.ticket;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrenix.lib.R;

/**
 * 上传P的dialog
 */
public class UpTicketDialog extends Dialog {
	private UpTicketToNetActivity upTicketToNetActivity;
	private TextView up_text, title, take_text, cancel_text;

	private String mtitle;
	private String mContext1;
	private String mContext2;
	private String mContext3;

	/**
	 * This constructor only sets the layout; it sets no texts or listeners.
	 */
	public UpTicketDialog(Context context) {
		super(context);
		setContentView(R.layout.upticketdialog);
	}

	public UpTicketDialog(UpTicketToNetActivity activity, int theme, String title, String tv1, String tv2, String tv3) {
		super(activity, theme);
		this.upTicketToNetActivity = activity;
		this.mtitle = title;
		this.mContext1 = tv1;
		this.mContext2 = tv2;
		this.mContext3 = tv3;
		setContentView(R.layout.upticketdialog);
		// Must run after setContentView, because it looks up the views.
		upTicketinit();
	}

	private void upTicketinit() {
		title = (TextView) findViewById(R.id.title);
		title.setText(mtitle);

		up_text = (TextView) findViewById(R.id.up_text);
		take_text = (TextView) findViewById(R.id.take_text);
		cancel_text = (TextView) findViewById(R.id.cancel_text);

		up_text.setText(mContext1);
		take_text.setText(mContext2);
		cancel_text.setText(mContext3);

		up_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The branch depends on the label passed in as tv1, so the caller picks the upload
				// mode through that text.
				if (up_text.getText().toString().equals("重新上传")) {
					upTicketToNetActivity.uploadFileParam("1");
				} else {
					upTicketToNetActivity.uploadFileParam("2");
				}
				dismiss();
			}
		});

		take_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type is set before finish(), so any code the activity runs while finishing sees
				// the chosen value.
				upTicketToNetActivity.type = "2";
				upTicketToNetActivity.finish();
				dismiss();
			}
		});

		cancel_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upTicketToNetActivity.type = "1";
				upTicketToNetActivity.finish();
				dismiss();
			}
		});

	}

}
