/*
 * Builds a title-less dialog with a transparent window background that shows the launcher logo,
 * the about title and the installed app's version name, read from the package manager.
 */
package com.dorredex.dca.iFlyBrunei.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;

/*
 * Displays app about information
 */
public class AboutDialog extends DialogFragment{
	
	ImageView img_logo;
	TextView tv_about_title;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
	Dialog abtDialog = new Dialog(getActivity());
	Bitmap tmpBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_about);
	// Title removal has to be requested before setContentView, because window features cannot
	// change once content has been added.
	abtDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	abtDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	abtDialog.setContentView(R.layout.about_dialog);
	img_logo = (ImageView) abtDialog.findViewById(R.id.launcer_logo_about);
	img_logo.setImageBitmap(tmpBitmap);
	
	tv_about_title = (TextView) abtDialog.findViewById(R.id.about_title);
	tv_about_title.setText(getText(R.string.about_title));
	
	// Starts empty, so if the package lookup throws, the version label is simply left blank.
	String version = "";
	TextView tv_vN = (TextView) abtDialog.findViewById(R.id.about_version_number);
	try {
		PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
	    version = pInfo.versionName;
		} catch (Exception e) { 
			e.printStackTrace();
		}
	tv_vN.setText(version);
	
	return abtDialog;
	}
}
