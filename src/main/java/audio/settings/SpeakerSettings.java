package audio.settings;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SpeakerSettings extends GeneratedMessageLite<SpeakerSettings, SpeakerSettings.SpeakerSettingsBuilder> implements MessageLiteOrBuilder {
    public static final int ENVIRONMENT_FIELD_NUMBER = 2;
    public static final int PARALLEL_FIELD_NUMBER = 3;
    public static final int SPEAKER_TYPE_FIELD_NUMBER = 1;
    public static final int TWEETER_FIELD_NUMBER = 4;
    private int bitField0_;
    private boolean parallel_;
    private boolean tweeter_;
    private static final SpeakerSettings DEFAULT_INSTANCE;
    private static volatile Parser<SpeakerSettings> PARSER;
    private String speakerType_ = "";
    private String environment_ = "";

    public static final class SpeakerSettingsBuilder extends GeneratedMessageLite.Builder<SpeakerSettings, SpeakerSettingsBuilder> implements MessageLiteOrBuilder {
        SpeakerSettingsBuilder(int i) {
            this();
        }

        public final SpeakerSettingsBuilder setEnvironment(String value) {
            copyOnWrite();
            SpeakerSettings.setEnvironment2(this.instance, value);
            return this;
        }

        public final SpeakerSettingsBuilder setParallel(boolean value) {
            copyOnWrite();
            SpeakerSettings.setParallel2(this.instance, value);
            return this;
        }

        public final SpeakerSettingsBuilder setSpeakerType(String value) {
            copyOnWrite();
            SpeakerSettings.setSpeakerType2(this.instance, value);
            return this;
        }

        public final SpeakerSettingsBuilder setTweeter(boolean value) {
            copyOnWrite();
            SpeakerSettings.setTweeter2(this.instance, value);
            return this;
        }

        private SpeakerSettingsBuilder() {
            super(SpeakerSettings.defaultInstance());
        }
    }

    static {
        SpeakerSettings speakerSettings = new SpeakerSettings();
        DEFAULT_INSTANCE = speakerSettings;
        registerDefaultInstance(SpeakerSettings.class, speakerSettings);
    }

    private SpeakerSettings() {
    }

    public static SpeakerSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void setEnvironment2(SpeakerSettings message, String value) {
        message.getClass();
        value.getClass();
        message.environment_ = value;
    }

    static void setParallel2(SpeakerSettings message, boolean value) {
        message.bitField0_ |= 1;
        message.parallel_ = value;
    }

    static void setSpeakerType2(SpeakerSettings message, String value) {
        message.getClass();
        value.getClass();
        message.speakerType_ = value;
    }

    public static final SpeakerSettingsBuilder newBuilder() {
        return (SpeakerSettingsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static void setTweeter2(SpeakerSettings message, boolean value) {
        message.bitField0_ |= 2;
        message.tweeter_ = value;
    }

    static SpeakerSettings defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        Parser<SpeakerSettings> defaultInstanceParser;
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = {"bitField0_", "speakerType_", "environment_", "parallel_", "tweeter_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\u0001\u0001\u0004\u0004\0\0\0\u0001\u0208\u0002\u0208\u0003\u1007\0\u0004\u1007\u0001", objArr);
            case 3:
                return new SpeakerSettings();
            case 4:
                return new SpeakerSettingsBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is created lazily with double-checked locking
                Parser<SpeakerSettings> p = PARSER;
                if (p == null) {
                    synchronized (SpeakerSettings.class) {
                        Parser<SpeakerSettings> it = PARSER;
                        if (it == null) {
                            defaultInstanceParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            p = defaultInstanceParser;
                            PARSER = defaultInstanceParser;
                        } else {
                            defaultInstanceParser = it;
                            p = defaultInstanceParser;
                        }
                    }
                }
                return p;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final String getEnvironment() {
        return this.environment_;
    }

    public final boolean getParallel() {
        return this.parallel_;
    }

    public final String getSpeakerType() {
        return this.speakerType_;
    }

    public final boolean getTweeter() {
        return this.tweeter_;
    }
}
