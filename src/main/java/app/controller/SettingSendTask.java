/*
 * Runnable that, when run, passes its stored tune-mix packet to every handler in the owner's
 * handler list under message code 789.
 */
package app.controller;

import app.protocol.SiriusTuneMixPacket;

final class SettingSendTask implements Runnable {
	final SiriusPacketHandler	owner;
	final SiriusTuneMixPacket	message;

	SettingSendTask(SiriusPacketHandler owner, SiriusTuneMixPacket message) {
		this.owner = owner;
		this.message = message;
	}

	public void run() {
		owner.handlers.sendMessageToAll(789, message);
	}
}
