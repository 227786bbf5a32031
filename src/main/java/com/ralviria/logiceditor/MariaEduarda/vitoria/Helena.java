/*
 * Feeds a list view with one row per audio file path, showing each file's name, size and playing
 * time, with buttons to share or delete it. The rows are read from the path list handed to the
 * constructor. That same list object is kept, not copied, so a confirmed delete that removes an
 * entry also changes the caller's list before notifyDataSetChanged redraws the rows. Sharing first
 * passes the path through the media scanner and opens the share chooser only once the scan reports
 * back.
 */
package com.ralviria.logiceditor.MariaEduarda.vitoria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookSdk;
import com.ralviria.logiceditor.Carla.diane;
import com.ralviria.logiceditor.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Helena extends BaseAdapter {
	/**
	 * Holds the constructor's list itself, and the delete handler removes entries from it, so its
	 * current order gives each row's position.
	 */
	ArrayList<String> audioList;
	Context context;
	/**
	 * Static, so every instance shares one inflater, and each constructor call replaces it with
	 * one from its own activity.
	 */
	private static LayoutInflater inflater = null;

	/**
	 * <p>Description: Instantiates a new audio list adapter.</p>
	 *
	 * @param activity the screen that shows the list
	 * @param audioPaths the audio file paths
	 */
	public Helena(Activity activity, ArrayList<String> audioPaths) {
		this.audioList = audioPaths;
		this.context=activity;
		inflater = (LayoutInflater)context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return audioList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the path, so callers wanting the path must read
		// the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Groups one row's views. A new Holder is built on each getView call and is not stored on the
	 * row.
	 */
	public class Holder
	{
		TextView tv;
		TextView txtSize;
		TextView txtTime;
		ImageView img;
		ImageView btnDel; 
		ImageView btnShare;
	
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Holder holder = new Holder();
		
	
		final View rowView = inflater.inflate(R.layout.list_favouritevideo, null);
		holder.tv=(TextView) rowView.findViewById(R.id.textView1);
		holder.txtTime=(TextView) rowView.findViewById(R.id.txtTime);
		holder.txtSize=(TextView) rowView.findViewById(R.id.txtSize);
		holder.img=(ImageView) rowView.findViewById(R.id.imageView1);
		holder.btnDel=(ImageView) rowView.findViewById(R.id.btnDel);
		holder.btnShare=(ImageView) rowView.findViewById(R.id.btnShare);
		final String Audio=audioList.get(position);
		// The shown name is whatever diane.substringBetween returns for the text between the app
		// folder plus a slash and the .mp3 ending.
		final String AudioName= diane.substringBetween(Audio, diane.AppFolder+"/", ".mp3");

		System.out.println("okko--"+AudioName);
		File audioFile=new File(Audio);
		// Size is truncated to whole kilobytes, then to whole megabytes above 1024 KB. For
		// example, 3,500,000 bytes gives 3417 KB, shown as 3MB, while exactly 1024 KB stays
		// 1024KB.
		int inkb = (int) (audioFile.length() / 1024);
		if(inkb>1024)
		{
			holder.txtSize.setText(inkb/1024+"MB");
		}else
		{
			holder.txtSize.setText(inkb+"KB");
		}
		holder.btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareAudio("Converted audio",Audio);
			}
		});
		try 
		{
			// Duration is read from the file's metadata in milliseconds and formatted by
			// diane.milliSecondsToTimer. If setting the source, reading the key or parsing fails,
			// the catch leaves the time text as the layout set it.
			MediaMetadataRetriever retriever =new MediaMetadataRetriever();
			retriever.setDataSource(context, Uri.parse(Audio));
			String time = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			retriever.release();
			long timeInMillisec = Long.parseLong(time);
			holder.txtTime.setText(diane.milliSecondsToTimer(timeInMillisec));
		} catch (Exception e) {
		}
		holder.tv.setText(AudioName);
		
		holder.btnDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					// Nothing is deleted until the user confirms, and No only dismisses the
					// dialog.
					new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure?")
				    .setContentText("You want to Reset All Changes ...!")
				    .setCancelText("No")
				    .setConfirmText("Yes")
				    .showCancelButton(true)
				    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.cancel();
						}
					})
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							
							File file = new File(Audio);
							// The entry leaves the list below only once the file is gone.
							boolean deleted = file.delete();
							if(deleted)
							{
								
							}
							else
							{
								// retry via the canonical path, then as an app-private file
								boolean deleted1=false;
								try {
									deleted1 = file.getCanonicalFile().delete();
								} catch (IOException e) {
									e.printStackTrace();
								} 
					            if (!deleted1)
					            {
					                // The last attempt removes a file of the same bare name from
					                // the app's private files directory, reached through the
					                // application context the Facebook SDK holds.
					                FacebookSdk.getApplicationContext().deleteFile(file.getName());
					            }
							}

							// The list changes only if the path no longer exists, whichever
							// attempt removed it. Because remove drops only the first equal
							// string, a duplicated path leaves its later copies in the list.
							if (!file.exists()) {
								audioList.remove(Audio);
								notifyDataSetChanged();
							}
							sweetAlertDialog.cancel();
							}
					})
					.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	
		return rowView;
	}

	public void shareAudio(String message, String audioPath) {
		// A null type list lets the scanner work out the type itself. The share intent is built in
		// the callback because it needs the content URI the scan hands back.
		MediaScannerConnection.scanFile(context,
				new String[] { audioPath }, null,
				new MediaScannerConnection.OnScanCompletedListener() {

					@Override
					public void onScanCompleted(String path,
							Uri uri) {

						Intent shareIntent = new Intent(
								Intent.ACTION_SEND);
						shareIntent.setType("audio/*");
						shareIntent.putExtra(
								Intent.EXTRA_STREAM, uri);
						shareIntent
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						context.startActivity(Intent
								.createChooser(shareIntent,
										"Share"));
					}
				});
	}

}
