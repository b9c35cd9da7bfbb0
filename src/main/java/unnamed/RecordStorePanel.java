/*
 * Keeps an int array in a record store and counts successful text-message sends into one slot of
 * it until a total is reached. A single state field drives both drawing and input: -1 prompts with
 * the remaining count, -9 sends, -11 records a send, 0 reports completion, 1 and 2 show failures,
 * and -10 leaves for another scene. The input handlers only change state or switch scenes, while
 * render draws and also advances states -9, -11 and -10. titles, unit, labels, smsText,
 * smsAddress, savedData, total and recordStoreName are not assigned in this class.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public abstract class RecordStorePanel {
	public Scene game;
	private DialogBox dialog;
	/**
	 * Scene entered from state -10 after the count completes. sceneOnCancel is the scene entered
	 * when the user backs out of state -1.
	 */
	private int sceneOnConfirm;
	private int sceneOnCancel;
	private int state;
	/**
	 * Index of the savedData slot that holds this panel's progress. render and loadData both read
	 * and write that slot.
	 */
	public int selectedIndex;
	protected String[] titles;
	protected String unit;
	public String smsText;
	public String smsAddress;
	public int[] savedData;
	public int total;
	public int progress;
	public String recordStoreName;
	protected String[] labels;

	/**
	 * The title argument becomes the completion scene and resourceType becomes the cancel scene.
	 * The panel starts at state -1 and loads stored progress only when a record exists.
	 */
	public RecordStorePanel(Scene scene, int savedIndex, int title,
			int resourceType) {
		this.game = scene;
		this.selectedIndex = savedIndex;

		this.sceneOnConfirm = title;
		this.sceneOnCancel = resourceType;

		this.dialog = new DialogBox('*');
		if (this.smsText == null) {
			try {
				throw new Exception("sms代码出错！！！");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		this.state = -1;
		if (hasSavedData()) {
			loadData();
		}
	}

	/**
	 * Writes savedData as an int count followed by each value, so {5,0,2} becomes 16 bytes. The
	 * first save adds a record and later saves overwrite record id 1. Exceptions are printed and
	 * swallowed, so a failed save leaves nothing stored and no error reaches the caller.
	 */
	public final void saveData() {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(this.recordStoreName,
					true);

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(
					outputStream);

			dataOutputStream.writeInt(this.savedData.length);
			for (int i = 0; i < this.savedData.length; i++) {
				dataOutputStream.writeInt(this.savedData[i]);
			}

			byte[] data = outputStream.toByteArray();

			if (recordStore.getNumRecords() == 0) {
				recordStore.addRecord(data, 0, data.length);
			} else {
				recordStore.setRecord(1, data, 0, data.length);
			}

			outputStream.close();
			dataOutputStream.close();
			recordStore.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opening with create set to true makes an empty store if none exists, which reports false. If
	 * opening throws, the flag stays true.
	 */
	public final boolean hasSavedData() {
		boolean flag = true;

		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(this.recordStoreName,
					true);
			if (recordStore.getNumRecords() == 0) {
				flag = false;
			}
			recordStore.closeRecordStore();
		} catch (Exception e) {
		}

		return flag;
	}

	/**
	 * Reads the first record the enumeration yields and copies `size` ints into the existing
	 * savedData array, so that array must hold at least size entries. progress is then taken from
	 * the selectedIndex slot.
	 */
	public final void loadData() {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(this.recordStoreName,
					true);

			RecordEnumeration enumeration = recordStore
					.enumerateRecords(null, null, false);

			int recordId = enumeration.nextRecordId();
			byte[] data = recordStore.getRecord(recordId);

			ByteArrayInputStream in = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(in);

			int size = dataInputStream.readInt();
			for (int i = 0; i < size; i++) {
				this.savedData[i] = dataInputStream.readInt();
			}

			this.progress = this.savedData[selectedIndex];

			in.close();
			dataInputStream.close();
			recordStore.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void render(Graphics g) {
		Draw.background(g);
		// Draws the header in labels[0] only when GameConfig.layout is 1.
		if (GameConfig.layout == 1) {
			Fader.drawText(g, this.labels[0], 153 + GameConfig.offsetX,
					17 + GameConfig.offsetY, Graphics.TOP | Graphics.HCENTER, 0xffffff, 0);
		}

		switch (this.state) {
		case 0:
			this.dialog.drawTextBox(g, this.labels[1], this.labels[6] + titles[2] + "*"+this.labels[9]);
			Draw.drawRightSoftKey(g, 0);
			break;

		case -1:
			// When total is 1 the counter line is left out. Otherwise, with total 3 and progress
			// 1, the dialog shows 1 done and 3-1 = 2 remaining.
			if (this.total == 1) {
				this.dialog.drawTextBox(g, this.titles[0], this.titles[1]
						+ this.unit);
			} else {
				this.dialog.drawTextBox(g, this.titles[0], this.titles[1]
						+ this.unit 
						+"*"+this.labels[3] + this.progress + this.labels[4]
						+ (this.total - this.progress) + this.labels[5]);
			}
			Draw.drawRightSoftKey(g, 0);
			Draw.drawLeftSoftKey(g, 4);
			break;
			
			
		// This state draws nothing and runs once per render. With total 3: progress goes 0→1, 1 is
		// saved, and the prompt returns; on the third pass 3 is not less than 3, so the slot is
		// reset to 0, saved, and state 0 shows completion.
		case -11:
			this.progress++;
			if (this.progress < this.total) {
				this.savedData[this.selectedIndex] = this.progress;
				saveData();
				this.state = -1;
			} else {
				this.savedData[this.selectedIndex] = 0;
				saveData();
				this.progress = 0;
				this.state = 0;
			}
			break;

		case -9:
			this.dialog.drawTextBox(g, this.labels[1],
					this.labels[10]);

			// When GameConfig.confirmPressed is set, no message is sent and the send is counted
			// straight away.
			if (GameConfig.confirmPressed) {
				this.state = -11;
				break;
			}

			// The send runs inside render, and its return value (-11, 1 or 2) becomes the next
			// state directly.
			this.state = sendSms(this.smsAddress, this.smsText);
			break;

		case -10:
			this.game.nextScene = this.sceneOnConfirm;
			this.game.sceneChanged = true;
			break;

		case 2:
			this.dialog.drawTextBox(g, this.labels[1],
					this.labels[7]);
			Draw.drawRightSoftKey(g, 0);
			break;

		case 1:
			this.dialog.drawTextBox(g, this.labels[1],
					this.labels[8]);
			Draw.drawRightSoftKey(g, 0);
		}
	}

	/**
	 * Drops every reference, including the scene and dialog. Later render or input calls would
	 * then fail on null fields. The stored record is not touched.
	 */
	public final void releaseResources() {
		if (this.game != null) {
			this.game = null;
		}
		if (this.dialog != null) {
			this.dialog = null;
		}

		if (this.titles != null) {
			for (int i = 0; i < this.titles.length; i++) {
				this.titles[i] = null;
			}
			this.titles = null;
		}
		if (this.unit != null) {
			this.unit = null;
		}
		if (this.smsText != null) {
			this.smsText = null;
		}
		if (this.smsAddress != null) {
			this.smsAddress = null;
		}
		if (this.savedData != null) {
			this.savedData = null;
		}
		if (this.recordStoreName != null) {
			this.recordStoreName = null;
		}
		if (this.labels != null) {
			for (int i = 0; i < this.labels.length; i++) {
				this.labels[i] = null;
			}
			this.labels = null;
		}
	}

	/**
	 * Only states 0, -1, 1 and 2 react to keys. Every key is still passed to the dialog
	 * afterwards, whatever the state.
	 */
	public final void onKeyPressed(int key) {
		switch (this.state) {
		case 0:
			if (key == GameConfig.keySoftRight) {
				this.state = -10;
			}
			break;
		case -1:
			// Resetting the dialog before entering -9 lets the sending dialog start fresh.
			if (key == GameConfig.keySoftLeft) {
				this.state = -9;
				this.dialog.reset();
			} else if (key == GameConfig.keySoftRight) {
				this.game.nextScene = this.sceneOnCancel;
				this.game.sceneChanged = true;
			}
			break;
		case 1:
		case 2:
			if (key == GameConfig.keySoftRight) {
				this.state = -1;
			}
		}

		this.dialog.onKey(key);
	}

	/**
	 * Uses the same transitions as onKeyPressed, with okArea standing for the left soft key and
	 * backArea for the right.
	 */
	public final void onPointerPressed(int x, int y) {
		switch (this.state) {
		case 0:
			if (Fader.inArea(x, y, GameConfig.backArea, true)) {
				this.state = -10;
			}
			break;
		case -1:
			if (Fader.inArea(x, y, GameConfig.okArea, true)) {
				this.state = -9;
				this.dialog.reset();
			} else if (Fader.inArea(x, y, GameConfig.backArea, true)) {
				this.game.nextScene = this.sceneOnCancel;
				this.game.sceneChanged = true;
			}
			break;
		case 1:
		case 2:
			if (Fader.inArea(x, y, GameConfig.backArea, true)) {
				this.state = -1;
			}
		}

		this.dialog.pointerDown(x, y);
	}

	public final void onKeyReleased(int key) {
		this.dialog.onKeyReleased(key);
	}

	public final void onPointerReleased(int x, int y) {
		this.dialog.pointerUp(x, y);
	}

	// Returns the next state: -11 when sent, 1 when permission is denied, 2 on any other failure.
	private static byte sendSms(String destination, String message) {
		MessageConnection smsconn = null;
		int state = 2;
		try {
			String addr = "sms://" + destination;
			smsconn = (MessageConnection) Connector.open(addr);

			TextMessage txtmessage = (TextMessage) smsconn
					.newMessage("text");
			txtmessage.setAddress(addr);
			txtmessage.setPayloadText(message);

			smsconn.send(txtmessage);
			state = -11;
		} catch (SecurityException e) {
			state = 1;
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			// Closing happens in finally, so the connection is released after a successful send
			// and after each caught failure.
			try {
				if (smsconn != null) {
					smsconn.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return (byte) state;
	}
}
