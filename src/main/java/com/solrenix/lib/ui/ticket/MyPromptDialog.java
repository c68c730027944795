/*
 * A one-button prompt that reuses the logoffdialog layout. It hides the three- and two-button
 * rows, shows the title and wires the "know" text to close the dialog. In the
 * UpTicketToNetActivity variant, that tap also finishes the activity; cardinit wires a handler
 * that only dismisses.
 */
package com.solrenix.lib.ui.ticket;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenix.lib.R;

public class MyPromptDialog extends Dialog {

	private UpTicketToNetActivity upTicketToNetActivity;

	private String mtitle;
	private String mleft;
	private String mright;
	private String mBottom = "";

	public MyPromptDialog(Context context) {
		super(context);
		// This constructor only sets the layout; it sets no title and no click handler.
		setContentView(R.layout.logoffdialog);
	}

	public MyPromptDialog(UpTicketToNetActivity activity, int theme,
			String title) {
		super(activity, theme);
		this.upTicketToNetActivity = activity;
		this.mtitle = title;

		setContentView(R.layout.logoffdialog);
		// Must follow setContentView, because findViewById searches the content view.
		upTicketinit();
	}

	private void upTicketinit() {
		((LinearLayout) findViewById(R.id.threelayout)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.twolayout)).setVisibility(View.GONE);

		((TextView) findViewById(R.id.onetitle)).setText(mtitle);

		((TextView) findViewById(R.id.konw_text)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Finishing after dismiss closes the dialog and its activity with a single tap.
				upTicketToNetActivity.finish();

			}
		});

	}

	private void cardinit() {

		((LinearLayout) findViewById(R.id.threelayout)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.twolayout)).setVisibility(View.GONE);

		((TextView) findViewById(R.id.onetitle)).setText(mtitle);

		((TextView) findViewById(R.id.konw_text)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

	}

}
