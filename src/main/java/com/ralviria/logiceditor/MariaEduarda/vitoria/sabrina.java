/*
 * Builds one list row per video file path, showing the name, size, playing time and a thumbnail,
 * with share and delete buttons on each row. Rows are drawn from the path list given to the
 * constructor, which is kept by reference. A confirmed deletion therefore shrinks the caller's
 * list too, and notifyDataSetChanged then redraws the rows. Sharing hands the path to the media
 * scanner and opens the share chooser from the scan callback with the URI it returns.
 */
package com.ralviria.logiceditor.MariaEduarda.vitoria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.ralviria.logiceditor.Carla.diane;
import com.ralviria.logiceditor.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class sabrina extends BaseAdapter {

	/**
	 * The same list the caller passed in, so removals made here are visible to the caller and a
	 * row's position indexes into it.
	 */
	ArrayList<String> videoList;
	Context context;

	/**
	 * Shared across all instances, and overwritten by every constructor call with an inflater from
	 * that call's activity.
	 */
	private static LayoutInflater inflater = null;

	/**
	 * <p>Description: Instantiates a new video list adapter.</p>
	 *
	 * @param activity the screen that shows the list
	 * @param videoPaths the video file paths
	 */
	public sabrina(Activity activity, ArrayList<String> videoPaths) {
		videoList = videoPaths;
		context = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position, not the path stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	/**
	 * Groups one row's views for the duration of a single getView call; it is not kept on the row
	 * afterwards.
	 */
	public class Holder {
		TextView tv;
		TextView txtSize;
		TextView txtTime;
		ImageView img;
		ImageView btnShare;
		ImageView btnDel;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder = new Holder();

		final View rowView = inflater.inflate(R.layout.list_favouritevideo,
				null);

		holder.tv = (TextView) rowView.findViewById(R.id.textView1);
		holder.txtTime = (TextView) rowView.findViewById(R.id.txtTime);
		holder.txtSize = (TextView) rowView.findViewById(R.id.txtSize);
		holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
		holder.btnShare = (ImageView) rowView.findViewById(R.id.btnShare);
		holder.btnDel = (ImageView) rowView.findViewById(R.id.btnDel);
		final String Video = videoList.get(position);
		// The name is what diane.substringBetween yields for the text between the fixed folder
		// segment and the .mp4 ending.
		final String VideoName = diane.substringBetween(Video, "/LPMusicE/Gallery/", ".mp4");
		Log.e("okko--", " " + VideoName);
		File videoFile = new File(Video);
		// Integer division drops fractions at each step. For example, 800,000 bytes gives 781 KB,
		// shown as 781KB, while 5,242,880 bytes gives 5120 KB, shown as 5MB.
		int inkb = (int) (videoFile.length() / 1024);
		if (inkb > 1024) {
			holder.txtSize.setText(inkb / 1024 + "MB");
		} else {
			holder.txtSize.setText(inkb + "KB");
		}
		holder.btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareVideo("Converted Video", Video);
			}
		});
		try {
			// The duration key holds milliseconds as text. Any failure in reading or parsing it
			// shows unknown instead of a time.
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(context, Uri.parse(Video));
			String time = (retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			retriever.release();
			long timeInMillisec = Long.parseLong(time);
			holder.txtTime.setText(diane.milliSecondsToTimer(timeInMillisec));
		} catch (Exception e) {
			holder.txtTime.setText("unknown");
		}
		holder.tv.setText(VideoName);
		// Glide loads the file at this path as a bitmap into the row's image view, which becomes
		// the row's thumbnail.
		Glide.with(context)
				.load(Video)
				.asBitmap()

				.into(holder.img);

		holder.btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// The file is removed only from the Yes handler, and No just closes the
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

									File file = new File(Video);
									// The path leaves the list below only once the file is gone.
									boolean deleted = file.delete();
									if(deleted)
									{

									}
									else
									{
										// retry via the canonical path, then as an app-private file
										boolean deleted1=false;
										try {
											// A second try goes through the canonical path, which
											// resolves links and relative parts before deleting.
											deleted1 = file.getCanonicalFile().delete();
										} catch (IOException e) {
											e.printStackTrace();
										}
										if (!deleted1)
										{
											// The final fallback deletes a same-named file in the
											// app's private storage, found through the application
											// context the Facebook SDK returns.
											FacebookSdk.getApplicationContext().deleteFile(file.getName());
										}
									}

									// The list and views change only when the file is really gone.
									// Only the first matching path string is removed.
									if (!file.exists()) {
										videoList.remove(Video);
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

	public void shareVideo(String message, String vidpath) {
		// The scanner infers the type because the type array is null. The chooser is opened only
		// from the completion callback, which supplies the URI put in EXTRA_STREAM.
		MediaScannerConnection.scanFile(context,
				new String[] { vidpath }, null,
				new MediaScannerConnection.OnScanCompletedListener() {

					@Override
					public void onScanCompleted(String path,
												Uri uri) {

						Intent shareIntent = new Intent(
								Intent.ACTION_SEND);
						shareIntent.setType("video/*");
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
