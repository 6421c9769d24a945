package com.jalreto.RADXLite.resources;

import android.text.Spannable;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;

// class for spannable text in indications and techniques Tabs
// Tags <b> </b> -> Bold text
public class SpanText {
	/**
	 * Set by setSpan; calling setSyle first hits a null spannable, which is logged and ends the
	 * styling.
	 */
	Spannable spannable;
	TextView textAux;
	String aux_str;

	public SpanText(TextView textView,String aux_str) {
		this.textAux = textView;
		this.aux_str=aux_str;
	}

	/**
	 * Tags are skipped by fixed lengths 3 and 4, matching <b> and </b>. For "<b>Hi</b> x" the span
	 * covers 0 to 2 of "Hi x". Any exception is logged and stops further styling.
	 */
	public void setSyle(String startTag, String endTag, int style,String str) {

		int ind1, ind2;
		// position in the text without tags
		int ind1_prec = 0;

		do {
			try {
				ind1 = str.indexOf(startTag);
				str = str.substring(ind1 + 3);
				ind1_prec += ind1;
				ind2 = str.indexOf(endTag);
				str = str.substring(ind2 + 4);
				if (ind1 != -1 && ind2 != -1) {
					spannable.setSpan(new StyleSpan(style), ind1_prec, ind1_prec
							+ ind2, 0);
					ind1_prec += ind2;
				}
			} catch (Exception e) {
				Log.e("eroare parsare String", e.toString());
				return;
			}
		} while (ind2 != -1);
	}

	public void setSpan() {
		//delete tags in initial text
		textAux.setText(aux_str.replace("<b>", "").replace("</b>","" ),TextView.BufferType.SPANNABLE);
		spannable = (Spannable) textAux.getText();
		//set style using tags
		setSyle("<b>", "</b>", 1,aux_str);
	}
}
