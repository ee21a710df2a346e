/*
 * Lists background music items in a ListView, each row showing the name, size, a download button
 * that reflects the item's download task, and a play control that drives one MusicPlayer owned by
 * the adapter. The constructor registers the adapter as the player's listener and as a
 * DownloadManager download listener. Player callbacks set isPlaying and rebind the rows, where
 * playingPosition and isPlaying together decide which row shows the pause icon. Download callbacks
 * become handler messages on the main looper, which find the visible button by music id and update
 * its text and style. releasePlayer stops and frees the player.
 */
package com.quanera.twe.aiui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanera.twe.BaseApplication;
import com.quanera.twe.R;
import com.quanera.twe.aiui.fragment.OnlineMusicFragment;
import com.quanera.twe.network.bean.BgMusicItem;
import com.quanera.twe.network.bean.BgMusicItems;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.DownloadManager;
import com.quanera.twe.download.DownloadTask;
import com.quanera.twe.player.MusicPlayer;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.ProgressWheel;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;

import common.util.log.LogUtil;

public class OnlineMusicAdapter extends BaseAdapter implements MusicPlayer.PlayerListener, DownloadManager.DownloadListener {
	/**
	 * A null value means zero rows, so getView only runs once items are present.
	 */
	private BgMusicItems musicItems;

	private Context context;

	/**
	 * Cached from the parent passed to the first getView call.
	 */
	private ListView listView;
	// what == 1: download progress, what == 2: download state change
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		@SuppressLint("DefaultLocale")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					DownloadTask task = (DownloadTask) msg.obj;
					// The button is looked up by music id rather than through a row holder; a null
					// result means no button is found for that id, and the update is skipped.
					TextView button = OnlineMusicFragment.getDownloadButton(task.musicId);
					if (button != null) {
						// Example: 3 MB of 12 MB downloaded gives 3 * 100 / 12 = 25, shown as
						// "25%"; %.0f prints no decimals.
						button.setText(String.format("%.0f%%", task.downloadedSize * 100f / task.totalSize));
					}
					break;

				case 2:
					task = (DownloadTask) msg.obj;
					button = OnlineMusicFragment.getDownloadButton(task.musicId);
					if (button != null) {
						// Only a Finished task gets the downloaded style; every other state keeps
						// the download style.
						setButtonStyle(button, task.state != DownloadTask.DownloadState.Finished);
						switch (task.state) {
							case Waiting:
								button.setText(BaseApplication.getInstance2().getString(R.string.waiting));
								break;

							case Failed:
								button.setText(BaseApplication.getInstance2().getString(R.string.fail));
								break;

							case Downloading:
								button.setText(String.format("%.0f%%", task.downloadedSize * 100f / task.totalSize));
								break;

							case Finished:
								button.setText(BaseApplication.getInstance2().getString(R.string.downloaded));
								break;

							case Paused:
								button.setText(BaseApplication.getInstance2().getString(R.string.pause));
								break;

							default:
								break;
						}
					}
					break;

				default:
					break;
			}

		}
	};
	private int columnCount;
	OnMusicItemListener listener;

	private int sourceIndex = 0;

	private MusicPlayer player;

	private boolean isPlaying = false;
	/**
	 * -1 means no row is marked as playing.
	 */
	private int playingPosition = -1;
	private int selectedIndex = -1;

	public OnlineMusicAdapter(BgMusicItems items, Context context, OnMusicItemListener listener, int sourceIndex) {
		musicItems = items;
		this.listener = listener;
		this.context = context;
		this.sourceIndex = sourceIndex;
		// The column count depends on the width returned by Utils.getScreenW: 1280 gives 2
		// columns, while 960 or less, such as 800, gives 1.
		if (Utils.getScreenW(BaseApplication.getInstance2()) > 960) {
			columnCount = 2;
		} else {
			columnCount = 1;
		}
		player = new MusicPlayer();
		player.setPlayerListener(this);
		DownloadManager.getInstance().addDownloadListener(this);
	}

	@Override
	public int getCount() {
		return musicItems != null ? musicItems.item.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the BgMusicItem at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (listView == null) {
			listView = (ListView) parent;
		}
		final BgMusicItem item = musicItems.item.get(position);

		final MusicViewHolder viewHolder;
		// A new row inflates the layout and keeps its holder in the view's tag; a recycled row
		// reuses that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(BaseApplication.getInstance2()).inflate(R.layout.online_music_tab_adapter, null);
			viewHolder = new MusicViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.music_name);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.music_time);
			viewHolder.downloadButton = (TextView) convertView.findViewById(R.id.download_btn);
			viewHolder.playLayout = (RelativeLayout) convertView.findViewById(R.id.play_layout);
			viewHolder.playButton = (ImageView) convertView.findViewById(R.id.play_btn);
			viewHolder.progressWheel = (ProgressWheel) convertView.findViewById(R.id.progress_wheel);
			viewHolder.playLayout.setTag(viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MusicViewHolder) convertView.getTag();
		}

		viewHolder.nameText.setText(item.name);

		// An item with an empty url is treated as already local: it gets the downloaded style and
		// label without any download task lookup.
		if (StringUtil.isEmpty(item.url)) {
			setButtonStyle(viewHolder.downloadButton, false);
			viewHolder.downloadButton.setText(context.getString(R.string.downloaded));
		} else {
			setButtonStyle(viewHolder.downloadButton, true);
			bindDownloadButton(viewHolder, item);
		}

		// Play/pause icon for the item that is currently playing
		if (playingPosition == position) {
			if (isPlaying)
				viewHolder.playButton.setImageResource(R.mipmap.icon_pause);
			else
				viewHolder.playButton.setImageResource(R.mipmap.icon_play);
		} else
			viewHolder.playButton.setImageResource(R.mipmap.icon_play);

		// The item's size is shown as a number of MB after the source label.
		viewHolder.timeText.setText("来源：用户分享   " + item.size + "MB");
		viewHolder.playLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped position is recorded first, and the stored "loop_index" preference is
				// cleared on every tap.
				playingPosition = position;
				SPUtils.remove("loop_index");
				viewHolder.playButton.setVisibility(View.VISIBLE);
				viewHolder.progressWheel.setVisibility(View.GONE);
				viewHolder.playButton.setImageResource(R.mipmap.icon_play);
				// Any tap while something is playing only stops playback and clears
				// playingPosition, even on a different row; a second tap starts the new track.
				if (isPlaying) {
					if (player != null) {
						player.stop();
						isPlaying = false;
						playingPosition = -1;
						return;
					}
				} else {
					viewHolder.playButton.setImageResource(R.mipmap.icon_pause);
				}
				// Items without a url play the bundled default track
				if (player != null) {
					if (StringUtil.isEmpty(item.url))
						player.play(CommonConfig.getMusicPath() + "diamond.mp3");
					else
						player.play(item.url);

				}
			}
		});
		return convertView;
	}

	public void postDownloadProgress(DownloadTask task) {
		// Only Downloading tasks are posted as progress; other states reach the button through
		// onDownloadStateChanged.
		if (task.state == DownloadTask.DownloadState.Downloading) {
			Message message = handler.obtainMessage(1);
			message.obj = task;
			message.sendToTarget();
		}
	}

	/**
	 * Shows the download state of the item on its download button.
	 */
	public void bindDownloadButton(MusicViewHolder holder, BgMusicItem item) {
		// With no task, a purchased item whose score is above 0 shows "paid" and anything else
		// shows "download". The score is parsed only for purchased items and must then be an
		// integer string, or parseInt throws NumberFormatException.
		DownloadTask task = DownloadManager.getInstance().getTask(item);
		TextView button = holder.downloadButton;
		if (task == null) {
			if (UserManager.getInstance().isPurchased(item.id) && Integer.parseInt(item.score) > 0)
				button.setText(context.getString(R.string.paid));
			else
				button.setText(context.getString(R.string.download));
		} else {
			// Uses the same state-to-label mapping as the handler's state message, except that
			// unknown states here show "downloaded".
			setButtonStyle(button, task.state != DownloadTask.DownloadState.Finished);
			switch (task.state) {
				case Waiting:
					button.setText(context.getString(R.string.waiting));
					break;

				case Failed:
					button.setText(context.getString(R.string.fail));
					break;

				case Downloading:
					button.setText(String.format("%.0f%%", task.downloadedSize * 100f / task.totalSize));
					break;

				case Finished:
					button.setText(context.getString(R.string.downloaded));
					break;

				case Paused:
					button.setText(context.getString(R.string.pause));
					break;

				default:
					button.setText(context.getString(R.string.downloaded));
					break;
			}
		}
	}

	/**
	 * true gives the download look (theme-coloured text on the download background); false gives
	 * the downloaded look (white text on the downloaded background).
	 */
	private static void setButtonStyle(TextView button, boolean download) {
		if (download) {
			button.setBackgroundResource(R.drawable.music_download_bg);
			button.setTextColor(BaseApplication.getInstance2().getResources().getColor(R.color.theme_color));
		} else {
			button.setBackgroundResource(R.drawable.music_downloaded_bg);
			button.setTextColor(Color.WHITE);
		}
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	private static class MusicViewHolder {
		TextView nameText;
		TextView timeText;
		RelativeLayout playLayout;
		TextView downloadButton;
		ImageView playButton;
		ProgressWheel progressWheel;
	}

	/**
	 * Callbacks for actions on a music item.
	 */
	public interface OnMusicItemListener {
		void onItemSelected(int position);

		void onItemDownload(BgMusicItem item, boolean downloading);

		void onItemPlay(BgMusicItem item);
	}

	@Override
	public void onPrepared() {

	}

	@Override
	public void onStart() {
		// Rebinding all rows makes the row at playingPosition switch to the pause icon.
		isPlaying = true;
		notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		// Unlike onStart and onPlaybackCompleted, rows are not rebound here, so icons change only
		// at the next notifyDataSetChanged or tap.
		isPlaying = false;
	}

	@Override
	public void onPlaybackCompleted() {
		// playingPosition is kept, but with isPlaying false the rebind shows the play icon on that
		// row too.
		isPlaying = false;
		notifyDataSetChanged();
	}

	@Override
	public void onPlayerIdle() {

	}

	/**
	 * Stops the player if it is playing, then releases it.
	 */
	public void releasePlayer() {
		LogUtil.d("releasePlay");

		// An idle player is not stopped, but it is still released.
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			// After releasing, the adapter clears its playing state and rebinds so that no row
			// shows the pause icon.
			player.release();
			isPlaying = false;
			playingPosition = -1;
			notifyDataSetChanged();
		}
		LogUtil.d("releasePlay end");
	}

	@Override
	public void updateDownloadProgress(DownloadTask task, float speed) {
		// Progress is forwarded as a what == 1 message, and only while the task is Downloading.
		postDownloadProgress(task);
	}

	@Override
	public void onDownloadCancelled(DownloadTask task) {

	}

	@Override
	public void onDownloadError(
		DownloadTask task, int progress, String localPath,
		String errorMessage) {
	}

	@Override
	public void onDownloadFinished(DownloadTask task) {

	}

	@Override
	public void onDownloadStateChanged(DownloadTask task) {
		// Every state change is posted as a what == 2 message, whatever the new state is.
		Message message = handler.obtainMessage(2);
		message.obj = task;
		message.sendToTarget();
	}

	public void pausePlayer() {
		// Changes no adapter state itself; isPlaying and playingPosition are left as they are.
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	public void setMusicItems(BgMusicItems items) {
		// playingPosition is kept as an index, so it refers to whichever item sits at that index
		// in the new list.
		this.musicItems = items;
		notifyDataSetChanged();
	}

}
