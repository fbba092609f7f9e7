package app.controller;

import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Random;

import bluetooth.link.HeadUnitConnection2;
import app.protocol.MenuAction;
import app.protocol.MenuCommand;
import app.protocol.MenuCount;
import app.protocol.MenuItem;
import app.protocol.MenuLockId;
import app.protocol.MenuStatus;

/**
 * Menu navigation.
 */
public final class MenuController {

	MainController mainController;
	HandlerList messageDispatcher;
	int lockId;
	long lockSeed;
	boolean menuLockedByStereo = false;

	public MenuController(MainController mainController) {
		this.mainController = mainController;
		messageDispatcher = new HandlerList();
		// A random seed tags our lock request, so a lock reply meant for another client can be
		// told apart. It is kept as the unsigned 32 bits that go out and come back.
		lockSeed = new Random().nextInt() & 0xFFFFFFFFL;
		lockId = 0;
	}

	public void addMessageHandler(Handler messageHandler) {
		messageDispatcher.add(messageHandler);
	}

	/**
	 * The lock ID is set only once a reply echoing lockSeed arrives.
	 */
	public void getLockId() {
		HeadUnitConnection2 hu = mainController.getConnection();
		if (hu != null) {
			hu.getMenuLockID(lockSeed);
		}
	}

	public void getMenuCount() {
		HeadUnitConnection2 hu = mainController.getConnection();
		if (hu != null) {
			// Until the lock reply arrives, lockId is 0.
			hu.getMenuCount(mainController.getSourceController().getCurrentSourceID(), lockId);
		}
	}

	public void getMenuItem(int level, int item) {
		HeadUnitConnection2 hu = mainController.getConnection();
		if (hu != null) {
			hu.getMenuItem(mainController.getSourceController().getCurrentSourceID(), level, item, lockId);
		}
	}

	public void handlePacketMenuAction(MenuAction packet) {
		MenuStatus status = packet.getStatus();
		// A matching lock ID means the reply is ours; only then is it passed to the handlers as
		// message 129.
		if (lockId == packet.getLockID()) {
			// the menu is/was locked by us
			menuLockedByStereo = status == MenuStatus.Locked;
			messageDispatcher.sendMessageToAll(129, packet);
		} else {
			// we could not lock the menu
			menuLockedByStereo = status != MenuStatus.Closed;
		}
	}

	public void handlePacketMenuCount(MenuCount packet) {
		// A reply carrying another lock ID means someone else holds the menu.
		if (lockId == packet.getLockID()) {
			// we have the menu count
			menuLockedByStereo = false;
			messageDispatcher.sendMessageToAll(130, packet);
		} else {
			// menu is locked by someone else
			menuLockedByStereo = true;
		}
	}

	public void handlePacketMenuItem(MenuItem packet) {
		if (lockId == packet.getLockID()) {
			// we have the menu item
			menuLockedByStereo = false;
			messageDispatcher.sendMessageToAll(131, packet);
		} else {
			// menu is locked by someone else
			menuLockedByStereo = true;
		}
	}

	public void handlePacketMenuLockID(MenuLockId packet) {
		// Replies carrying a different seed are ignored and lockId keeps its value.
		if (packet.getSeedValue() == lockSeed) {
			lockId = packet.getLockID();
		}
	}

	public boolean isLockIdSet() {
		// 0 means no lock ID has been received yet.
		return lockId != 0;
	}

	public boolean isMenuLockedByStereo() {
		return menuLockedByStereo;
	}

	public void reloadState(boolean home) {
		HeadUnitConnection2 hu = mainController.getConnection();
		if (hu != null) {
			int sourceId = mainController.getSourceController().getCurrentSourceID();
			// Home only opens the menu. Otherwise Exit is sent before Open, both for item 0.
			if (home) {
				hu.setMenuAction(sourceId, 0, MenuCommand.Open, lockId);
			} else {
				hu.setMenuAction(sourceId, 0, MenuCommand.Exit, lockId);
				hu.setMenuAction(sourceId, 0, MenuCommand.Open, lockId);
			}
		}
	}

	public void removeMessageHandler(Handler messageHandler) {
		messageDispatcher.remove(messageHandler);
	}

	public void setMenuAction(long menuItemId, MenuCommand command) {
		HeadUnitConnection2 hu = mainController.getConnection();
		if (hu != null) {
			int sourceId = mainController.getSourceController().getCurrentSourceID();
			hu.setMenuAction(sourceId, menuItemId, command, lockId);
		}
	}

	public String translate(String string) {
		if (TextUtils.isEmpty(string)) {
			return "";
		}

		int stringId;
		String packageName = mainController.getContext().getPackageName();
		Resources resources = mainController.getContext().getResources();
		// The resource name drops spaces and slashes: "Now Playing/Info" looks up
		// "NowPlayingInfo".
		String stringName = string.replaceAll(" ", "").replaceAll("/", "");
		stringId = resources.getIdentifier(stringName, "string", packageName);
		// With no matching string resource, the text is returned unchanged.
		if (stringId == 0) {
			return string;
		}
		try {
			return mainController.getContext().getString(stringId);
		} catch (Exception e) {
			return string;
		}
	}
}
