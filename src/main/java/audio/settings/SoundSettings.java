package audio.settings;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SoundSettings extends GeneratedMessageLite<SoundSettings, SoundSettings.Builder> implements MessageLiteOrBuilder {
    public static final int BALANCE_FIELD_NUMBER = 1;
    public static final int BASS_FIELD_NUMBER = 2;
    public static final int CAPABILITIES_FIELD_NUMBER = 3;
    public static final int DSP_FIELD_NUMBER = 4;
    public static final int LOWPASS_FIELD_NUMBER = 5;
    public static final int MIDDLE_FIELD_NUMBER = 6;
    public static final int NAME_FIELD_NUMBER = 7;
    public static final int NUMBER_FIELD_NUMBER = 8;
    private static volatile Parser<SoundSettings> PARSER = null;
    public static final int SUBLEVEL_FIELD_NUMBER = 9;
    public static final int TREBLE_FIELD_NUMBER = 10;
    public static final int VOLUMELIMIT_FIELD_NUMBER = 12;
    public static final int VOLUME_FIELD_NUMBER = 11;
    private SpeakerConnections dSP_;
    private static final SoundSettings DEFAULT_INSTANCE = new SoundSettings();
    private String balance_ = "";
    private String bass_ = "";
    private String capabilities_ = "";
    private String lowPass_ = "";
    private String middle_ = "";
    private String name_ = "";
    private String number_ = "";
    private String subLevel_ = "";
    private String treble_ = "";
    private String volume_ = "";
    private String volumeLimit_ = "";

    // Registers the default instance with the protobuf runtime.
    static {
        GeneratedMessageLite.registerDefaultInstance(SoundSettings.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SoundSettings, Builder> implements MessageLiteOrBuilder {
        Builder(int i) {
            this();
        }

        private Builder() {
            super(SoundSettings.defaultInstance());
        }

        public Builder setBalance(String str) {
            copyOnWrite();
            SoundSettings.setBalance2(this.instance, str);
            return this;
        }

        public Builder setDSP(SpeakerConnections speakerConnections) {
            copyOnWrite();
            SoundSettings.setDSP2(this.instance, speakerConnections);
            return this;
        }

        public Builder setVolume(String str) {
            copyOnWrite();
            SoundSettings.setVolume2(this.instance, str);
            return this;
        }

        public Builder setBass(String str) {
            copyOnWrite();
            SoundSettings.setBass2(this.instance, str);
            return this;
        }

        public Builder setCapabilities(String str) {
            copyOnWrite();
            SoundSettings.setCapabilities2(this.instance, str);
            return this;
        }

        public Builder setMiddle(String str) {
            copyOnWrite();
            SoundSettings.setMiddle2(this.instance, str);
            return this;
        }

        public Builder setName(String str) {
            copyOnWrite();
            SoundSettings.setName2(this.instance, str);
            return this;
        }

        public Builder setNumber(String str) {
            copyOnWrite();
            SoundSettings.setNumber2(this.instance, str);
            return this;
        }

        public Builder setVolumeLimit(String str) {
            copyOnWrite();
            SoundSettings.setVolumeLimit2(this.instance, str);
            return this;
        }

        public Builder setSubLevel(String str) {
            copyOnWrite();
            SoundSettings.setSubLevel2(this.instance, str);
            return this;
        }

        public Builder setTreble(String str) {
            copyOnWrite();
            SoundSettings.setTreble2(this.instance, str);
            return this;
        }

        public SpeakerConnections getDSP() {
            return this.instance.getDSP();
        }
    }

    private SoundSettings() {
    }

    public static SoundSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public SpeakerConnections getDSP() {
        SpeakerConnections speakerConnections = this.dSP_;
        return speakerConnections == null ? SpeakerConnections.getDefaultInstance() : speakerConnections;
    }

    static SoundSettings defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    static void setBalance2(SoundSettings soundSettings, String str) {
        soundSettings.getClass();
        str.getClass();
        soundSettings.balance_ = str;
    }

    static void setDSP2(SoundSettings soundSettings, SpeakerConnections speakerConnections) {
        soundSettings.getClass();
        speakerConnections.getClass();
        soundSettings.dSP_ = speakerConnections;
    }

    static void setVolume2(SoundSettings soundSettings, String str) {
        soundSettings.getClass();
        str.getClass();
        soundSettings.volume_ = str;
    }

    static void setBass2(SoundSettings soundSettings, String str) {
        soundSettings.getClass();
        str.getClass();
        soundSettings.bass_ = str;
    }

    static void setCapabilities2(SoundSettings soundSettings, String str) {
        soundSettings.getClass();
        str.getClass();
        soundSettings.capabilities_ = str;
    }

    static void setMiddle2(SoundSettings soundSettings, String str) {
        soundSettings.getClass();
        str.getClass();
        soundSettings.middle_ = str;
    }

    static void setName2(SoundSettings soundSettings, String str) {
        soundSettings.getClass();
        str.getClass();
        soundSettings.name_ = str;
    }

    static void setNumber2(SoundSettings soundSettings, String str) {
        soundSettings.getClass();
        str.getClass();
        soundSettings.number_ = str;
    }

    static void setVolumeLimit2(SoundSettings soundSettings, String str) {
        soundSettings.getClass();
        str.getClass();
        soundSettings.volumeLimit_ = str;
    }

    static void setSubLevel2(SoundSettings soundSettings, String str) {
        soundSettings.getClass();
        str.getClass();
        soundSettings.subLevel_ = str;
    }

    static void setTreble2(SoundSettings soundSettings, String str) {
        soundSettings.getClass();
        str.getClass();
        soundSettings.treble_ = str;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\f\u0000\u0000\u0001\f\f\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004\t\u0005Ȉ\u0006Ȉ\u0007Ȉ\bȈ\tȈ\nȈ\u000bȈ\fȈ", new Object[]{"balance_", "bass_", "capabilities_", "dSP_", "lowPass_", "middle_", "name_", "number_", "subLevel_", "treble_", "volume_", "volumeLimit_"});
            case 3:
                return new SoundSettings();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<SoundSettings> parser = PARSER;
                if (parser == null) {
                    synchronized (SoundSettings.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
