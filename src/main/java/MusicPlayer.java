/*
 * Loads the MIDI files /snd/0.mid to /snd/8.mid into players, plays one track at a time and
 * repeats it through its own END_OF_MEDIA listener. initPlayers must run first, because playTrack
 * and the stop methods return at once while the static players array is null. releaseAll closes
 * every player and sets the array back to null. setEnabled decides whether playTrack starts sound
 * or only pauses. current, last and count carry the playing track and its remaining repeats
 * between playTrack, replay and playerUpdate.
 */
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class MusicPlayer implements PlayerListener {

	/**
	 * 現在メモリ上にロードされている音楽
	 */
	private int current = -1;
	/**
	 * Set equal to current at the end of playTrack, so replay restarts the most recently requested
	 * track.
	 */
	private int last = -1;
	/**
	 * 再生回数
	 */
	private int count = 0;
	/**
	 * 音楽トラック数
	 */
	private int tracks;
	/**
	 * 更新フラグ
	 */
	private boolean[] willRefresh;

	/**
	 * Static, so the loaded players are shared by every MusicPlayer instance.
	 */
	private static Player[] players;
	private VolumeControl[] volumes;

	public MusicPlayer() {
		enabled = false;
		tracks = 9;
	}

	//プレイヤ初期化
	public void initPlayers() {
		willRefresh = new boolean[tracks];
		players = new Player[tracks];
		volumes = new VolumeControl[tracks];
		for (int i = 0; i < tracks; i++) {
			try {
				players[i] = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/snd/" + i + ".mid"),
						"audio/midi");
				players[i].realize();
				volumes[i] = (VolumeControl) players[i].getControl("VolumeControl");
				volumes[i].setLevel(100);
				players[i].addPlayerListener(this);
			} catch (MediaException me) {
				me.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// A slot where createPlayer failed stays null, so playTrack creates it on first use.
			willRefresh[i] = false;
		}
	}

	/*
	 * 再生開始
	 */
	public void playTrack(int index, int repeat, boolean sf) {
		if (players == null || index >= tracks) {
			return;
		}

		try {
			if (index != current) {
				stopTrack();
			}
			// Rebuilds a missing player, or one flagged in willRefresh, with the same setup as
			// initPlayers plus a prefetch.
			if (players[index] == null || willRefresh[index]) {
				players[index] = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/snd/" + index + ".mid"),
						"audio/midi");
				players[index].realize();
				players[index].prefetch();

				volumes[index] = (VolumeControl) players[index].getControl("VolumeControl");
				volumes[index].setLevel(100);
				players[index].addPlayerListener(this);
				willRefresh[index] = false;
			}

			// -1 makes playerUpdate restart the track without end; a positive repeat restarts it
			// that many times.
			if (repeat < 0) {
				this.count = -1;
			} else if (repeat > 0) {
				// Example: repeat 2 plays the track three times in all, since playerUpdate
				// restarts it at count 2 and again at 1. A repeat of 0 keeps whatever count holds,
				// which stopTrack has reset to 0 when the track changed.
				this.count = repeat;
			}
			// While enabled is false nothing starts; pauseTrack still acts on the previous current
			// track, since current is updated below.
			if (enabled) {
				players[index].prefetch();
				players[index].start();
			} else {
				pauseTrack();
			}
			this.current = index;
			this.last = current;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 再生停止
	 */
	public void stopTrack() {
		if (players == null || current < 0) {
			return;
		}

		try {
			if (players[current] != null) {
				players[current].stop();
			}
			// Clearing count means a later END_OF_MEDIA event does not restart the stopped track.
			this.count = 0;
		} catch (Exception e) {
		}
	}

	/*
	 * 一時停止
	 */
	public void pauseTrack() {
		if (players == null || current < 0) {
			return;
		}

		try {
			if (players[current] != null) {
				// Unlike stopTrack, count is kept, so replay can resume with the remaining
				// repeats.
				players[current].stop();
			}
		} catch (Exception e) {
		}
	}

	/*
	 * リプレイ
	 */
	public void replay() {
		// Passes count back in, so a negative count keeps the endless repeat and a positive one
		// keeps its remaining repeats.
		playTrack(last, count, true);
	}

	/*
	 * 全解放
	 */
	public void releaseAll() {
		if (players == null) {
			return;
		}

		try {
			for (int i = 0; i < tracks; i++) {
				if (players[i] != null) {
					players[i].stop();
					players[i].close();
				}
				players[i] = null;

			}
			this.count = 0;
			// From here on, every method that checks players returns early until initPlayers runs
			// again.
			players = null;
		} catch (Exception e) {
		}
	}

	private boolean enabled;

	/**
	 * 设定是否启用播放
	 */
	public void setEnabled(boolean on) {
		enabled = on;
	}

	//implement PlayerListener
	public void playerUpdate(Player player, String event, Object eventData) {
		try {
			// Other events are ignored; start() on a player that reached its end plays the media
			// again from the beginning.
			if (event.equals(PlayerListener.END_OF_MEDIA)) {
				//繰り返し再生
				if (count > 0) {
					player.start();
					count--;
				} else if (count < 0) {
					player.start();
				}
			}
		} catch (MediaException mex) {
			mex.printStackTrace();
		}
	}
}
