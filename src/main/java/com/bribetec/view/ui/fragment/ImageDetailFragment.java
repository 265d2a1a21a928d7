/*
 * Shows one image from a URL in a zoomable view and lets the user save what is displayed as a
 * JPEG. newInstance stores the URL in the arguments and onCreate reads it back. onCreateView
 * attaches PhotoViewAttacher with tap and long-press listeners, and onActivityCreated starts the
 * load through Universal Image Loader. A long press opens the context menu, whose single entry
 * calls saveImage, which reports through the savedFile field that onContextItemSelected checks
 * afterwards.
 */
package com.bribetec.view.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDetailFragment extends Fragment
{

	private String imageUrl;
	ImageView imageView;
	ProgressBar progressBar;
	uk.co.senab.photoview.PhotoViewAttacher attacher;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;


	/**
	 * Parent folder under the external storage root; it is created if missing.
	 */
	private File saveDir;
	/**
	 * Set by saveImage to the written file, or to null when writing failed.
	 */
	private File savedFile;

	public static ImageDetailFragment newInstance(
		String imageUrl )
	{
		final ImageDetailFragment imageDetailFragment = new ImageDetailFragment();

		Bundle args = new Bundle();
		args.putString( "url", imageUrl );

		imageDetailFragment.setArguments( args );

		return imageDetailFragment;
	}

	@Override
	public void onCreate(
		Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Null when no arguments were set, as happens when the fragment is built without
		// newInstance.
		imageUrl = getArguments() != null ? getArguments().getString( "url" ) : null;
		
		displayOptions = MyApplication.getLoadingOptions();
		
		setHasOptionsMenu( true );
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState )
	{
		final View v = inflater.inflate( R.layout.image_detail_fragment,
			container,
			false );
		imageView = (ImageView) v.findViewById( R.id.image );
		attacher = new uk.co.senab.photoview.PhotoViewAttacher( imageView );
		// Registering the image view lets the showContextMenu call in ImageLongClickListener reach
		// onCreateContextMenu.
		registerForContextMenu( imageView );
		attacher.setOnPhotoTapListener( new PhotoTapDismissListener( this ) );

		attacher.setOnLongClickListener( new ImageLongClickListener( this ) );

		progressBar = (ProgressBar) v.findViewById( R.id.loading );
		return v;
	}

	@Override
	public void onCreateContextMenu(
		ContextMenu menu,
		View v,
		ContextMenu.ContextMenuInfo menuInfo )
	{
		// onContextItemSelected matches on this title text rather than on item id 1, so the two
		// literals must stay identical.
		menu.add( 0, 1, 0, "保存图片" );
		super.onCreateContextMenu( menu,
			v,
			menuInfo );
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onContextItemSelected(
		MenuItem item )
	{
		if ( item.getTitle().equals( "保存图片" ) )
		{
			// 保存
			saveImage();
			if ( savedFile != null )
			{
				Toast.makeText( getActivity(),
					"图片保存成功" + savedFile,
					Toast.LENGTH_SHORT ).show();
				// Asks the media scanner to index the new file so that other apps can list it.
				getActivity().sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse( "file:///" + savedFile ) ) );
			}

		}
		// Returns true for every item, so each selection counts as handled.
		return true;
	}

	private void saveImage()
	{
		// Uses the view's drawing cache, so the saved picture is what the view renders rather than
		// the downloaded original.
		Bitmap bitmap = imageView.getDrawingCache();
		try
		{
			saveDir = new File( Environment.getExternalStorageDirectory().getPath() + "/SFDF" );

			if ( !saveDir.exists() )
			{
				saveDir.mkdir();
			}

			// The current time in milliseconds becomes the file name, so separate saves normally
			// produce separate files.
			long date = System.currentTimeMillis();

			savedFile = new File( Environment.getExternalStorageDirectory() + "/SFDF" + "/" + date + ".jpg" );

			// This only matters when two saves fall in the same millisecond; the older file is
			// then replaced.
			if ( savedFile.exists() )
			{
				savedFile.delete();
			}
			FileOutputStream out = new FileOutputStream( savedFile );
			try
			{
				bitmap.compress( Bitmap.CompressFormat.JPEG,
					100,
					out );
				out.flush();
			}
			finally
			{
				// Closing in finally releases the stream even when compress or flush throws.
				out.close();
			}
		}
		catch ( IOException e )
		{
			e.printStackTrace();
			// Clearing the field makes onContextItemSelected skip the toast and the scan
			// broadcast.
			savedFile = null;
		}
	}

	@Override
	public void onActivityCreated(
		Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );

		// Runs once the activity exists, after onCreateView has set imageView;
		// DetailImageLoadListener receives the load callbacks.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage( imageUrl,
			imageView,
			displayOptions,
			new DetailImageLoadListener( this ) );
	}
}
