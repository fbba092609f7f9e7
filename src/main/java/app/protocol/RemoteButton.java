/*
 * Names remote-control buttons by their byte codes. The codes fall in three blocks, 0 to 9, 16 to
 * 25 and 32 to 38, that is 0x00, 0x10 and 0x20 onward, with gaps between them. No lookup from code
 * to constant is provided.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum RemoteButton {

    SetupMenu((byte)0),
    SetupUp((byte)1),
    SetupDown((byte)2),
    SetupLeft((byte)3),
    SetupRight((byte)4),
    SetupEnter((byte)5),
    SetupSlow((byte)6),
    SetupSetup((byte)7),
    SetupZoom((byte)8),
    SetupSubTitle((byte)9),
    Setup1((byte)16),
    Setup2((byte)17),
    Setup3((byte)18),
    Setup4((byte)19),
    Setup5((byte)20),
    Setup6((byte)21),
    Setup7((byte)22),
    Setup8((byte)23),
    Setup9((byte)24),
    Setup0((byte)25),
    Setup10P((byte)32),
    Random((byte)33),
    FastForward((byte)34),
    Remind((byte)35),
    Display((byte)36),
    Repeat((byte)37),
    OSD((byte)38);

    private final byte code;

    static {
        new RemoteButtonCompanion((DefaultConstructorMarker)null);
    }

    private RemoteButton(byte code) {
        this.code = code;
    }

    public final byte value() {
        return this.code;
    }

    public static final class RemoteButtonCompanion {

        public RemoteButtonCompanion(DefaultConstructorMarker $constructor_marker) {
        }
    }
}
