/*
 * Downloads, verifies and unpacks the game's resource files, then starts the game activity. A
 * background DownloadThread runs a state machine: it checks free space and any existing files
 * against a manifest XML picked by screen size, fetches the manifest with Downloader, parses it
 * through XMLHandler into a LoaderTaskDescriptor, waits for the user to confirm, clears old files,
 * downloads the listed entries, extracts archives and checks everything again. Paths, the parsed
 * manifest, progress, the current file name, the thread and the current download task are static,
 * so a recreated activity instance reuses them instead of starting over. The thread reaches the UI
 * only through runOnUiThread on loadAct, the newest instance.
 */
package com.garsazo.loader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.calranor.freemium.POPClassic.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.calranor.freemium.POPClassic.POPClassic;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class LoaderActivity extends Activity implements View.OnClickListener{
	/**
	 * Set by initPathVariables to the package folder under the external obb directory when storage
	 * is mounted, otherwise to the parent of the app's cache directory.
	 */
	public static String SD_PATH = null;
	/**
	 * Stays null when no external storage is mounted, and checkSpaceAvailable then skips creating
	 * it.
	 */
	public static String OBB_PATH = null;
	/**
	 * Equal to SD_PATH after initPathVariables; downloads, the moved manifest and extracted
	 * archive entries all live here.
	 */
	public static String APP_PATH = null;
	public static String PACKAGE_NAME = null;
	
	public static final boolean LOADER_VERSION = true;
	public static final boolean SFR_VERSION = false;
	
	/**
	 * Ids passed to displayDialog and built in onCreateDialog; every one except
	 * DIALOG_DOWNLOAD_CONFIRM offers a single button that finishes the activity.
	 */
	public static final int DIALOG_NO_CONECTIIVITY = 0;
	public static final int DIALOG_NO_SPACE = 1;
	public static final int DIALOG_DOWNLOAD_CONFIRM = 2;
	public static final int DIALOG_SERVER_ERROR = 3;
	public static final int DIALOG_NO_CARD = 4; 
	public static final int DIALOG_NO_SPACE_CHECK = 5;
	
	/**
	 * Kinds stored per manifest entry: DOWNLOAD entries are fetched and CRC-checked, RESOURCE
	 * entries are CRC-checked but never fetched, ZIP entries are fetched and then extracted into
	 * APP_PATH.
	 */
	private static final int FILE_TYPE_DOWNLOAD	= 0;
	private static final int FILE_TYPE_RESOURCE	= 1;
	private static final int FILE_TYPE_ZIP		= 2;
	
	private ProgressBar pBar;
	private TextView fileNameView;
	/**
	 * Parsed manifest, null until parseXML succeeds; checkFiles and unzipFiles parse it from
	 * APP_PATH only when it is still null.
	 */
	private static LoaderTaskDescriptor ldTask ;
	/**
	 * Reassigned on every onCreate so the background thread's UI updates and dialogs target the
	 * visible instance.
	 */
	private static LoaderActivity loadAct = null; 
	private Button cancelButton;
	
	
	/**
	 * Shortfall in MB from checkSpaceAvailable, inserted into the DIALOG_NO_SPACE message.
	 */
	private static int aditionalSpaceRequired			= 0;
	/**
	 * Static so a recreated activity finds the running thread and does not start a second one.
	 */
	private static DownloadThread downloadThread 	= null;
	private static Downloader task 								= null;
	/**
	 * Last value shown by updateProgressBar, restored into the new progress bar in onCreate.
	 */
	private static int progress 										= 0;
	/**
	 * Last name shown by updateFileName, restored in onCreate; null clears the text.
	 */
	private static String fileName 									= null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) { 
		// Statics are read before the thread check, so after recreation the new views show the old
		// progress and file name while the existing thread continues.
		super.onCreate(savedInstanceState);
		loadAct = this;
		setContentView(R.layout.loader_main);
		
		pBar = findViewById(R.id.progressBar1);
		pBar.setProgress(progress);
		fileNameView = findViewById(R.id.textView1);
		fileNameView.setText(fileName);
		
		cancelButton = findViewById(R.id.button1);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new Button.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// Deletes the non-.xml content under APP_PATH before leaving; checkFiles later
					// replaces this listener with one that only finishes.
					deleteFiles(null);
					finish();					
				}
			});
		}
		
		if (task == null) {
			task = new Downloader(loadAct);
		}
		
		// finish() nulls this field, so only a fresh or finished loader starts a new thread here.
		if (downloadThread == null) {
			downloadThread = new DownloadThread();
			downloadThread.start();
		}
    }
	
	/**
	 * Stopping and dropping the static thread lets the next onCreate start a new run from
	 * STATE_CHECK_FILES.
	 */
	public void finish() {
		super.finish();
		if (downloadThread != null) {
			downloadThread.stopThread();
			downloadThread = null;
		}
	}

	
	/**
	 * Runs on the background thread and goes through loadAct; CLEAR_TOP removes activities above
	 * an existing game activity, and this loader then finishes itself.
	 */
	private void startGameActivity() {
		Intent i = new Intent(loadAct, POPClassic.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		loadAct.startActivity(i);
	    loadAct.finish();
	}
	
	/**
	 * Returns null if the manifest file is missing or unreadable or the SAX parse fails; the
	 * manifest name comes from the same screen-size buckets used by DownloadThread.
	 */
	private LoaderTaskDescriptor parseXML(String path) {
		LoaderTaskDescriptor descriptor = new LoaderTaskDescriptor();

		try {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int stringId;
			
			// Both orientations are tested: 480x320 falls in the low bucket; 640x480 misses low
			// (height 480 is above 400, and width 640 is above 400 in the swapped test) but hits
			// mid; 1280x720 falls through to high.
			if ((metrics.widthPixels >= 480 && metrics.widthPixels <= 640 && metrics.heightPixels >= 240 && metrics.heightPixels <= 400) ||
					(metrics.heightPixels >= 480 && metrics.heightPixels <= 640 && metrics.widthPixels >= 240 && metrics.widthPixels <= 400)) {
				stringId = R.string.loader_download_low_xml;
			} else if ((metrics.widthPixels >= 640 && metrics.widthPixels <= 960 && metrics.heightPixels >= 480 && metrics.heightPixels <= 600) ||
					(metrics.heightPixels >= 640 && metrics.heightPixels <= 960 && metrics.widthPixels >= 480 && metrics.widthPixels <= 600)) {
				stringId = R.string.loader_download_mid_xml;
			} else {
				stringId = R.string.loader_download_high_xml;
			}
			
			File xmlFile = new File(path, getString(stringId));
			FileInputStream input = new FileInputStream(xmlFile);
			XMLHandler handler = new XMLHandler(descriptor);
			Xml.parse(input, Xml.Encoding.UTF_8, handler);		
			input.close();
		
		} catch (SAXException e) {
			return null;
		} catch (IOException e1) {
			return null;
		}
		
		return descriptor;
	}
	
	
	
	
	
	/**
	 * Must run before any path is used; DownloadThread.run calls it first.
	 */
	private void initPathVariables() {
		PACKAGE_NAME =  getApplicationContext().getPackageName();
		if (checkSdCard()) {
			OBB_PATH = Environment.getExternalStorageDirectory() + "/Android/obb/";
			SD_PATH = OBB_PATH + PACKAGE_NAME;
		} else {
			SD_PATH	= loadAct.getCacheDir().getParent();
		}
		APP_PATH = SD_PATH;
	}
	
	
	
	/**
	 * Takes a size in MB, needs twice that much free, and returns 0 when free space is strictly
	 * larger, otherwise the shortfall in whole MB, at least 1. Example: space 10 requires 20 MiB;
	 * with 15 MiB free, spaceDif is -5 MiB and the result is 5; a 0.5 MiB shortfall divides to 0
	 * and is raised to 1.
	 */
	private int checkSpaceAvailable(float space) {
		
		if (OBB_PATH != null) {
			File newObbFile = new File(OBB_PATH);
			if (!newObbFile.exists()) {
				newObbFile.mkdir();
			}
		}
		
		// The directory is created first because StatFs needs an existing path.
		File newFile = new File(SD_PATH);
		if (!newFile.exists()) {
			newFile.mkdir();
		}
		
		StatFs statFs = new StatFs(SD_PATH);
		long  nBlocks = statFs.getFreeBlocks();
		int  iBlockSize = statFs.getBlockSize();
		// long times int promotes to long, so large volumes do not overflow.
		long lSize = nBlocks * iBlockSize;

		long spaceDif = lSize - (long)(space * 1024.0f * 1024.0f * 2.0f);
		
		return spaceDif > 0 ? 0: Math.max(1, (int)-( spaceDif / 1024 / 1024));
	}
	
	//checks if an SD card exists on the phone
	private boolean checkSdCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}	
	
	/**
	 * Returns false when there is no active network or it is not connected.
	 */
	public boolean checkNetwork()
    {
            ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);     
            NetworkInfo netInfo = cm.getActiveNetworkInfo();  
            if (netInfo == null){
                    return false;
            }
            return netInfo.isConnected();
    }
	
	/**
	 * Clamps to 0..100 on the UI thread and records the value in the static progress only when it
	 * differs from the bar's current value.
	 */
	public void updateProgressBar( final int percent ) {
		loadAct.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				int p = percent;
				if (p > 100)
					p = 100;
				else if (p < 0)
					p = 0;
				
				if (p != loadAct.pBar.getProgress()) {
					progress = p;
					loadAct.pBar.setProgress(p);
				}
			}
		});
	}
	
	public void updateFileName(final String name) {
		loadAct.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				fileName = name;
				loadAct.fileNameView.setText(name);
			}
		});
	}
	
	/**
	 * Unlike the file name, the task name is not stored, so a recreated activity shows the
	 * layout's default until the next call.
	 */
	public void updateTaskName(final String name) {
		loadAct.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				TextView tv = loadAct.findViewById(R.id.textView2);
				tv.setText(name);
			}
		});
	}
	
	/**
	 * With stop true the thread's loop ends and its download task is cancelled before the dialog
	 * appears, so the dialog's button only has to finish; DIALOG_DOWNLOAD_CONFIRM uses false
	 * because the thread keeps polling in STATE_DOWNLOAD_CONFIRM.
	 */
	public void displayDialog(final int id, final boolean stop) {
		loadAct.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				if (stop && downloadThread != null) {
					downloadThread.stopThread();
				}
				// showDialog creates each id's dialog once per activity through onCreateDialog, so
				// the %d texts are filled when the dialog is first shown.
				loadAct.showDialog(id);
			}
		});
	}	
	
	@Override
	public void onClick(View v) {
	}
	
   @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder alert = new AlertDialog.Builder(loadAct);
		
		switch(id) {
			case DIALOG_NO_CONECTIIVITY:
				alert.setMessage(getString(R.string.loader_no_connection));
				alert.setPositiveButton(getString(R.string.loader_ok_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}					
				});

				dialog = alert.create();
				break;
				
			case DIALOG_NO_SPACE:
				String text = getString(R.string.loader_no_space);
				// A plain text replace rather than String.format fills the MB count into the
				// resource string.
				text = text.replace("%d", ""+aditionalSpaceRequired);
				alert.setMessage(text);
				alert.setPositiveButton(getString(R.string.loader_ok_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}					
				});
				dialog = alert.create();
				break;
				
			case DIALOG_DOWNLOAD_CONFIRM:
				// APP_PATH is cleared of non-.xml files when the confirm dialog is built, before
				// the user has answered.
				deleteFiles(new File(APP_PATH));
				
				text = getString(R.string.loader_download_confirm);
				text = text.replace("%d", ""+ldTask.spaceRequired);
				alert.setMessage(text);
				
				alert.setPositiveButton(getString(R.string.loader_yes_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Moves the waiting thread to STATE_DELETE; "No" or dismissing the dialog
						// finishes, which stops the thread.
						downloadThread.continueDownload();
					}					
				}).setNegativeButton(getString(R.string.loader_no_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}					
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {				
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				dialog = alert.create();
				break;
				
			case DIALOG_SERVER_ERROR:
				alert.setMessage(getString(R.string.loader_server_error));
				alert.setPositiveButton(getString(R.string.loader_ok_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}					
				});

				dialog = alert.create();
				break;
			case DIALOG_NO_CARD:
				alert.setMessage(getString(R.string.loader_no_card));
				alert.setPositiveButton(getString(R.string.loader_ok_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}					
				});

				dialog = alert.create();
				break;
			case DIALOG_NO_SPACE_CHECK:
				alert.setMessage(getString(R.string.loader_no_space_check));
				alert.setPositiveButton(getString(R.string.loader_ok_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}					
				});

				dialog = alert.create();
				break;
		}
		
		return dialog;
	}
	
	
	/**
	 * files, hash and type are parallel lists where index i describes one manifest entry, and the
	 * iterators over them must advance in step. versions holds the accepted "versionName
	 * versionCode" strings.
	 */
	class LoaderTaskDescriptor {
		public String downloadURL;							//the root URL to download the files from
		public ArrayList<String> versions;		
		public int spaceRequired;								//minimum amount of free space needed to download all resources
		public ArrayList<String> files;
		public ArrayList<Long> hash;
		public ArrayList<Integer> type;
		
		public LoaderTaskDescriptor() {
			downloadURL = null;
			versions = new ArrayList<String>();
			spaceRequired = 0;
			files = new ArrayList<String>();
			hash = new ArrayList<Long>();
			type = new ArrayList<Integer>();
		}
	};
	
	/**
	 * Only startElement acts; element names are matched case-insensitively on localName and
	 * attributes are read by position, not by name.
	 */
	class XMLHandler implements ContentHandler {
		private LoaderTaskDescriptor desc = null;
		
		public XMLHandler(LoaderTaskDescriptor descriptor) {
			desc = descriptor;
		}
		
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
		}

		@Override
		public void endDocument() throws SAXException {
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
		}

		@Override
		public void endPrefixMapping(String prefix) throws SAXException {
		}

		@Override
		public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
		}

		@Override
		public void processingInstruction(String target, String data) throws SAXException {
		}

		@Override
		public void setDocumentLocator(Locator locator) {
		}

		@Override
		public void skippedEntity(String name) throws SAXException {
		}

		@Override
		public void startDocument() throws SAXException {		
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
			String value = atts.getValue(0);
			if (localName.equalsIgnoreCase("serverurl")) {
				desc.downloadURL = value;
			}
			if (localName.equalsIgnoreCase("version")) {
				desc.versions.add(value);
			}
			if (localName.equalsIgnoreCase("space_required")) {
				// Size in MB, passed to checkSpaceAvailable and shown in the confirm dialog.
				desc.spaceRequired = Integer.parseInt(value);
			}
			if (localName.equalsIgnoreCase("file")) {
				desc.files.add(value);
				value = atts.getValue(1);
				desc.hash.add(Long.parseLong(value));
				desc.type.add(FILE_TYPE_DOWNLOAD);
			}
			if (localName.equalsIgnoreCase("resfile")) {
				desc.files.add(value);
				value = atts.getValue(1);
				desc.hash.add(Long.parseLong(value));
				desc.type.add(FILE_TYPE_RESOURCE);
			}
			if (localName.equalsIgnoreCase("zipfile")) {
				desc.files.add(value);
				value = atts.getValue(1);
				desc.hash.add(Long.parseLong(value));
				desc.type.add(FILE_TYPE_ZIP);
			}			
		}

		@Override
		public void startPrefixMapping(String prefix, String uri) throws SAXException {
		}
	}
	
	/**
	 * cancel and state are volatile because the UI thread writes them through stopThread and
	 * continueDownload while run() reads them. STATE_DOWNLOAD_CONFIRM has no case, so the loop
	 * falls to default and keeps spinning until continueDownload switches to STATE_DELETE.
	 */
	class DownloadThread extends Thread {
		private final static int STATE_CHECK_FILES			= 0;
		private final static int STATE_DOWNLOAD_XML			= 1;
		private final static int STATE_DOWNLOAD_CONFIRM = 2;
		private final static int STATE_DELETE 						= 3;
		private final static int STATE_DOWNLOAD					= 4;
		private final static int STATE_DOWNLOAD_DONE		= 5;
		private final static int STATE_POST_DOWNLOAD		= 6;
		
		private volatile boolean cancel = false;
		private volatile int state = STATE_CHECK_FILES;
		
		@Override
		public final void run() {
			state = STATE_CHECK_FILES;
			
			initPathVariables();
			
			while (!cancel) {
				switch (state) {
					case STATE_CHECK_FILES:
						// 0.01 MB doubles to about 20 KiB of free space needed. On success
						// stopThread sets cancel, so the state set below is never acted on.
						if (checkSpaceAvailable(0.01f) == 0) {
							if (checkFiles()) {
								startGameActivity();
								stopThread();
							}
							state = STATE_DOWNLOAD_XML;
						} else {
							displayDialog(DIALOG_NO_SPACE_CHECK, true);
						}
						break;
					case STATE_DOWNLOAD_XML:
						if (checkNetwork() == false) {
							displayDialog(DIALOG_NO_CONECTIIVITY, true);
						} else {
							DisplayMetrics metrics = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(metrics);

							int stringId;
							
							if ((metrics.widthPixels >= 480 && metrics.widthPixels <= 640 && metrics.heightPixels >= 240 && metrics.heightPixels <= 400) ||
									(metrics.heightPixels >= 480 && metrics.heightPixels <= 640 && metrics.widthPixels >= 240 && metrics.widthPixels <= 400)) {
								stringId = R.string.loader_download_low_xml;
							} else if ((metrics.widthPixels >= 640 && metrics.widthPixels <= 960 && metrics.heightPixels >= 480 && metrics.heightPixels <= 600) ||
									(metrics.heightPixels >= 640 && metrics.heightPixels <= 960 && metrics.widthPixels >= 480 && metrics.widthPixels <= 600)) {
								stringId = R.string.loader_download_mid_xml;
							} else {
								stringId = R.string.loader_download_high_xml;
							}
							
							// Downloader receives the base URL, the file name and the destination
							// folder; the thread spins on isDownloadDone so each step finishes
							// before the next starts.
							task = new Downloader(loadAct);
							task.execute(new String[]{
											getString(R.string.loader_download_url),
											getString(stringId),
											SD_PATH});
							
							while (task.isDownloadDone() != true) {
							}							

							// The fresh manifest replaces any one parsed earlier by checkFiles.
							ldTask = parseXML(SD_PATH);
							
							if (ldTask != null) {
								aditionalSpaceRequired = checkSpaceAvailable(ldTask.spaceRequired);
								if (aditionalSpaceRequired == 0) {
									displayDialog(DIALOG_DOWNLOAD_CONFIRM, false);
									state = STATE_DOWNLOAD_CONFIRM;
								} else {
									displayDialog(DIALOG_NO_SPACE, true);
								}
							} else {
								displayDialog(DIALOG_SERVER_ERROR, true);
							}
						}
						break;
					case STATE_DELETE:
						// Inside this class the call resolves to DownloadThread.deleteFiles, which
						// removes files but keeps directories and any .xml file, so the manifest
						// survives.
						deleteFiles(new File(APP_PATH));
						state = STATE_DOWNLOAD;
						break;
					case STATE_DOWNLOAD:
						// typeIterator is advanced in both branches so it stays aligned with
						// nameIterator.
						Iterator<String> nameIterator = ldTask.files.iterator();
						Iterator<Integer> typeIterator = ldTask.type.iterator();
						
						while (nameIterator.hasNext()) {
							String fName = nameIterator.next();
							if ( checkNetwork() == false ){
								typeIterator.next();
								displayDialog(DIALOG_NO_CONECTIIVITY, true);
							} else {
								// RESOURCE entries are never fetched; they are expected to exist
								// and are only CRC-checked in checkFiles.
								if (typeIterator.next() != FILE_TYPE_RESOURCE) {
									task = new Downloader(loadAct);
									task.execute(new String[]{
											getString(R.string.loader_download_url), 
											fName,
											APP_PATH});
									while (task.isDownloadDone() != true) {
									}
								}
							}
						}
						state = STATE_DOWNLOAD_DONE;
						break;
					case STATE_DOWNLOAD_DONE:
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);

						int stringId;
						
						if ((metrics.widthPixels >= 480 && metrics.widthPixels <= 640 && metrics.heightPixels >= 240 && metrics.heightPixels <= 400) ||
								(metrics.heightPixels >= 480 && metrics.heightPixels <= 640 && metrics.widthPixels >= 240 && metrics.widthPixels <= 400)) {
							stringId = R.string.loader_download_low_xml;
						} else if ((metrics.widthPixels >= 640 && metrics.widthPixels <= 960 && metrics.heightPixels >= 480 && metrics.heightPixels <= 600) ||
								(metrics.heightPixels >= 640 && metrics.heightPixels <= 960 && metrics.widthPixels >= 480 && metrics.widthPixels <= 600)) {
							stringId = R.string.loader_download_mid_xml;
						} else {
							stringId = R.string.loader_download_high_xml;
						}
						
						File xmlFile = new File(SD_PATH, getString(stringId));
						File newXmlFile = new File(APP_PATH, getString(stringId));
						// Moves the manifest from SD_PATH to APP_PATH, where checkFiles and
						// unzipFiles look for it. The results of renameTo and unzipFiles are not
						// checked; STATE_POST_DOWNLOAD decides the outcome.
						xmlFile.renameTo(newXmlFile);
						unzipFiles();
						
						state = STATE_POST_DOWNLOAD;
						break;
						
					case STATE_POST_DOWNLOAD:
						// A failed check after a full download shows the server error dialog and
						// stops the thread.
						if (checkFiles()) {
							startGameActivity();
							stopThread();
						} else {
							displayDialog(DIALOG_SERVER_ERROR, true);
						}
						break;
					default:
						break;
				}
			}
		}
		
		/**
		 * cancel is read at the top of the loop and inside the CRC and extraction loops; the
		 * current Downloader is asked to cancel as well.
		 */
		public void stopThread() {
			cancel = true;
			if (task != null) {
				task.cancel(true);
			}
		}
		
		/**
		 * Called on the UI thread from the confirm dialog's "Yes" button.
		 */
		public void continueDownload() {
			state = STATE_DELETE;
		}
		
		/**
		 * Returns true only when the manifest exists in APP_PATH and parses, the app's version is
		 * listed, every non-ZIP entry exists with a matching CRC, and every ZIP entry that is
		 * present extracts without error. A ZIP entry that is absent counts as already installed.
		 * Side effects: a CRC mismatch clears non-.xml files under APP_PATH, and extracted
		 * archives are deleted.
		 */
		private boolean checkFiles() {
			//verify if all files are downloaded and checked ok
			boolean ok = true;
			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int stringId;
			
			if ((metrics.widthPixels >= 480 && metrics.widthPixels <= 640 && metrics.heightPixels >= 240 && metrics.heightPixels <= 400) ||
					(metrics.heightPixels >= 480 && metrics.heightPixels <= 640 && metrics.widthPixels >= 240 && metrics.widthPixels <= 400)) {
				stringId = R.string.loader_download_low_xml;
			} else if ((metrics.widthPixels >= 640 && metrics.widthPixels <= 960 && metrics.heightPixels >= 480 && metrics.heightPixels <= 600) ||
					(metrics.heightPixels >= 640 && metrics.heightPixels <= 960 && metrics.widthPixels >= 480 && metrics.widthPixels <= 600)) {
				stringId = R.string.loader_download_mid_xml;
			} else {
				stringId = R.string.loader_download_high_xml;
			}
			
			File xmlFile = new File(APP_PATH, getString(stringId));
			if (xmlFile.exists()) {
				
				if (ldTask == null) {
					ldTask = parseXML(APP_PATH);
				}
					
				if (ldTask != null) {
					// Update interface
					updateTaskName(getString(R.string.loader_check));
					updateFileName(null);
					updateProgressBar(0);
					// From here on, cancel only finishes and no longer deletes files.
					loadAct.cancelButton.setOnClickListener(new Button.OnClickListener() {	
						@Override
						public void onClick(View v) {
							finish();
						}
					});
					
					CRC32 crc;
					
					try {
						PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
						// versionName "1.2" with versionCode 5 gives "1.2 5", which must equal a
						// manifest version exactly. If the package lookup fails, the exception is
						// printed and the version check is skipped.
						String currentVersion = packageInfo.versionName + " " + packageInfo.versionCode;
						boolean found = false;
						Iterator<String> versionIterator = ldTask.versions.iterator();
						while (versionIterator.hasNext()) {
							System.out.println(currentVersion+"");
							String version = versionIterator.next();
							System.out.println(version+"");
							if (currentVersion.equals(version)) {
								found = true;
								break;
							}
						}
						if (!found) {
							return false;
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					
					Iterator<String> nameIterator = ldTask.files.iterator();
					Iterator<Long> hashIterator = ldTask.hash.iterator();
					Iterator<Integer> typeIterator = ldTask.type.iterator();
					
					while (nameIterator.hasNext()) {
						String fName = nameIterator.next();
						updateFileName(fName);
						File sdFile = new File(APP_PATH, fName);
						// For non-ZIP entries the hash iterator advances only after the whole file
						// is read; ZIP entries advance it explicitly below.
						Integer fType = typeIterator.next();
						if (fType != FILE_TYPE_ZIP) {
							if (!sdFile.exists()) {
								ok = false;
								break;
							}
							
							// Compute the CRC of the file and compare it with the expected hash
							crc = new CRC32();
							try {
								FileInputStream fis = new FileInputStream(sdFile);
								byte[] buffer = new byte[1024];
								int count;
								long totalLength = sdFile.length();
								long currentLength = 0;
								
								while ((count = fis.read(buffer)) != -1) {
									crc.update(buffer, 0, count);
									currentLength += count;
									// Reading 512 of 2048 bytes gives 25; an empty file returns -1
									// on the first read, so the division is never reached with a
									// zero length.
									updateProgressBar((int)(100L * currentLength / totalLength));
									if (cancel) {
										return false;
									}
								}
								fis.close();
								if (crc.getValue() != hashIterator.next()) {
									Log.d("LoaderActivity", "CRC Value = " + crc.getValue());
									deleteFiles(new File(APP_PATH));
									ok = false;
									break;
								}
				    	} catch (FileNotFoundException e) {
				    		ok = false;
				    		break;
				    	} catch (IOException e) {
				    		ok = false;
				    		break;
				    	}
			    	 } else if (fType == FILE_TYPE_ZIP) {
			    		 hashIterator.next();
			    		 if (sdFile.exists()) {
				    		// Unzip the archive
					 	    try {
					    		FileInputStream fis = new FileInputStream(sdFile);
					    		ZipInputStream zip = new ZipInputStream( new BufferedInputStream(fis));
					    		ZipEntry ze = null;
					    		while ((ze = zip.getNextEntry()) != null) {
					    			File resFile = new File(APP_PATH, ze.getName());
					    			// Entry names with ".." or absolute paths that resolve outside
					    			// APP_PATH raise an IOException, which the catch below turns
					    			// into a failed check.
					    			if (!isInsideAppPath(resFile)) {
					    				throw new IOException("Zip entry outside of target directory: " + ze.getName());
					    			}
					    			// New directory entries are created and skipped; parent
					    			// folders of file entries are not created here, so they must
					    			// appear earlier in the archive or already exist.
					    			if( ze.isDirectory() && !resFile.exists() ) {
					    				resFile.mkdirs();
					    				continue;
					    			}
					    			
					    			updateFileName(resFile.getName());
					    			updateProgressBar(0);
					    			
					    			FileOutputStream fos = new FileOutputStream(resFile);
					    			final long totalSize = ze.getSize();
						    		long currentSize = 0;
						    		int count = 0;
						    		byte b[] = new byte[1024]; 
						    		while ( (count = zip.read(b) ) != -1) {
						    			fos.write(b, 0, count);
						    			currentSize += count;
										// getSize may be -1 when the size is unknown, which gives
										// a negative percentage that updateProgressBar clamps to
										// 0.
										updateProgressBar((int)(100L * currentSize / totalSize));
						    			if (cancel) {
						    				return false;
						    			}
						    		}
						    		fos.close();
					    		}
					    		zip.close();
					    		// Removing the archive after extraction means later checks treat
					    		// this entry as installed.
					    		sdFile.delete();
					    	} catch (FileNotFoundException e) {
					    		ok = false;
					    		break;
					    	} catch (IOException e) {
					    		ok = false;
					    		break;
					    	}
			    		}
			    	 }
					}
				} else {
					ok = false;
				}
			 }  else {
				 ok = false;
			}
	    	return ok;
		}
		
		/**
		 * Extracts every ZIP entry named in the manifest into APP_PATH the same way checkFiles
		 * does, but a missing archive counts as a failure here. Returns false on any error or on
		 * cancel.
		 */
		public boolean unzipFiles() {
			updateTaskName(getString(R.string.loader_install));
			updateFileName(null);
			updateProgressBar(0);
			boolean ok = true;
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int stringId;
			
			if ((metrics.widthPixels >= 480 && metrics.widthPixels <= 640 && metrics.heightPixels >= 240 && metrics.heightPixels <= 400) ||
					(metrics.heightPixels >= 480 && metrics.heightPixels <= 640 && metrics.widthPixels >= 240 && metrics.widthPixels <= 400)) {
				stringId = R.string.loader_download_low_xml;
			} else if ((metrics.widthPixels >= 640 && metrics.widthPixels <= 960 && metrics.heightPixels >= 480 && metrics.heightPixels <= 600) ||
					(metrics.heightPixels >= 640 && metrics.heightPixels <= 960 && metrics.widthPixels >= 480 && metrics.widthPixels <= 600)) {
				stringId = R.string.loader_download_mid_xml;
			} else {
				stringId = R.string.loader_download_high_xml;
			}
			
			File xmlFile = new File(APP_PATH, getString(stringId));
			if (xmlFile.exists()) {
				
				if (ldTask == null) {
					ldTask = parseXML(APP_PATH);
				}
					
				if (ldTask != null) {
					Iterator<String> nameIterator = ldTask.files.iterator();
					Iterator<Integer> typeIterator = ldTask.type.iterator();
					
					while (nameIterator.hasNext()) {
						String fName = nameIterator.next();
						File sdFile = new File(APP_PATH, fName);
						Integer fType = typeIterator.next();
						 if (fType == FILE_TYPE_ZIP) {
			    		 if (sdFile.exists()) {
				    		// Unzip the archive
					 	    try {
					    		FileInputStream fis = new FileInputStream(sdFile);
					    		ZipInputStream zip = new ZipInputStream( new BufferedInputStream(fis));
					    		ZipEntry ze = null;
					    		while ((ze = zip.getNextEntry()) != null) {
					    			File resFile = new File(APP_PATH, ze.getName());
					    			if (!isInsideAppPath(resFile)) {
					    				throw new IOException("Zip entry outside of target directory: " + ze.getName());
					    			}
					    			if( ze.isDirectory() && !resFile.exists() ) {
					    				resFile.mkdirs();
					    				continue;
					    			}
					    			updateFileName(resFile.getName());
					    			updateProgressBar(0);
					    			FileOutputStream fos = new FileOutputStream(resFile);
					    			final long totalSize = ze.getSize();
						    		long currentSize = 0;
						    		int count = 0;
						    		byte b[] = new byte[1024]; 
						    		while ( (count = zip.read(b) ) != -1) {
						    			fos.write(b, 0, count);
						    			currentSize += count;
										updateProgressBar((int)(100L * currentSize / totalSize));
						    			if (cancel) {
						    				return false;
						    			}
						    		}
						    		fos.close();
					    		}
					    		zip.close();
					    		sdFile.delete();
					    	} catch (FileNotFoundException e) {
					    		ok = false;
					    		break;
					    	} catch (IOException e) {
					    		ok = false;
					    		break;
					    	}
			    		} else {
			    			ok = false;
			    			break;
			    		}
			    	 }
					}
				} else {
					ok = false;
				}
			 } else {
				 ok = false;
			 }
			return ok;
		}
		
		/**
		 * Canonical paths resolve "..", so the comparison is made on real locations. Adding the
		 * separator keeps prefix siblings out: with base /a/b, /a/bc/f fails because it does not
		 * start with "/a/b/".
		 */
		private boolean isInsideAppPath(File f) throws IOException {
			String base = new File(APP_PATH).getCanonicalPath();
			String target = f.getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		}
		
		/**
		 * Recursively deletes every file whose name does not end in ".xml" and leaves all
		 * directories; a null listing (not a directory, or unreadable) does nothing.
		 */
		private void deleteFiles(File folder) {
			File[] files = folder.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File fn = files[i];
					if (fn.exists()) {
						if (fn.isFile()) {
							if (!fn.getName().endsWith(".xml")){
								fn.delete();
							}
						} else {
							deleteFiles(fn);
						}
					}
	
				}
			}
		}
	}
	
	/**
	 * A null argument means APP_PATH. Names ending in ".xml" are skipped at every level, including
	 * directories, and each directory is deleted after its children, which has no effect while a
	 * kept .xml file remains inside it.
	 */
	public void deleteFiles(File fn) {
		if (fn == null) {
			fn = new File(APP_PATH);
		}
		if (fn.isDirectory())  {
			File files[] = fn.listFiles();
			for (int i=0; i<files.length; i++) {
				if (!files[i].getName().endsWith(".xml")) {
					deleteFiles(files[i]);
				}
			}
			fn.delete();
		} else {
			fn.delete();
		}
	}
}
