package audio.settings;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SpeakerSettings2 extends GeneratedMessageLite<SpeakerSettings2, SpeakerSettings2.Builder> implements MessageLiteOrBuilder {
    public static final int BRIDGED_FIELD_NUMBER = 6;
    public static final int ENVIRONMENT_FIELD_NUMBER = 2;
    public static final int EXTERNAL_AMP_FIELD_NUMBER = 5;
    public static final int PARALLEL_FIELD_NUMBER = 3;
    private static volatile Parser<SpeakerSettings2> PARSER = null;
    public static final int SPEAKER_TYPE_FIELD_NUMBER = 1;
    public static final int TWEETER_FIELD_NUMBER = 4;
    private int bitField0_;
    private boolean bridged_;
    private boolean parallel_;
    private boolean tweeter_;
    private static final SpeakerSettings2 DEFAULT_INSTANCE = new SpeakerSettings2();
    private String speakerType_ = "";
    private String environment_ = "";
    private String externalAmp_ = "";

    // Registers the default instance with the protobuf runtime.
    static {
        GeneratedMessageLite.registerDefaultInstance(SpeakerSettings2.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SpeakerSettings2, Builder> implements MessageLiteOrBuilder {
        Builder(int i) {
            this();
        }

        public Builder setBridged(boolean value) {
            copyOnWrite();
            SpeakerSettings2.setBridged2(this.instance, value);
            return this;
        }

        public Builder setEnvironment(String str) {
            copyOnWrite();
            SpeakerSettings2.setEnvironment3(this.instance, str);
            return this;
        }

        public Builder setExternalAmp(String str) {
            copyOnWrite();
            SpeakerSettings2.setExternalAmp2(this.instance, str);
            return this;
        }

        public Builder setParallel(boolean value) {
            copyOnWrite();
            SpeakerSettings2.setParallel3(this.instance, value);
            return this;
        }

        public Builder setSpeakerType(String str) {
            copyOnWrite();
            SpeakerSettings2.setSpeakerType3(this.instance, str);
            return this;
        }

        public Builder setTweeter(boolean value) {
            copyOnWrite();
            SpeakerSettings2.setTweeter3(this.instance, value);
            return this;
        }

        private Builder() {
            super(SpeakerSettings2.defaultInstance());
        }
    }

    private SpeakerSettings2() {
    }

    public static SpeakerSettings2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static SpeakerSettings2 defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public boolean getBridged() {
        return this.bridged_;
    }

    public String getEnvironment() {
        return this.environment_;
    }

    public String getExternalAmp() {
        return this.externalAmp_;
    }

    public boolean getParallel() {
        return this.parallel_;
    }

    public String getSpeakerType() {
        return this.speakerType_;
    }

    public boolean getTweeter() {
        return this.tweeter_;
    }

    static void setBridged2(SpeakerSettings2 speakerSettings2, boolean value) {
        speakerSettings2.bitField0_ |= 4;
        speakerSettings2.bridged_ = value;
    }

    static void setEnvironment3(SpeakerSettings2 speakerSettings2, String str) {
        speakerSettings2.getClass();
        str.getClass();
        speakerSettings2.environment_ = str;
    }

    static void setExternalAmp2(SpeakerSettings2 speakerSettings2, String str) {
        speakerSettings2.getClass();
        str.getClass();
        speakerSettings2.externalAmp_ = str;
    }

    static void setParallel3(SpeakerSettings2 speakerSettings2, boolean value) {
        speakerSettings2.bitField0_ |= 1;
        speakerSettings2.parallel_ = value;
    }

    static void setSpeakerType3(SpeakerSettings2 speakerSettings2, String str) {
        speakerSettings2.getClass();
        str.getClass();
        speakerSettings2.speakerType_ = str;
    }

    static void setTweeter3(SpeakerSettings2 speakerSettings2, boolean value) {
        speakerSettings2.bitField0_ |= 2;
        speakerSettings2.tweeter_ = value;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003\u1007\u0000\u0004\u1007\u0001\u0005Ȉ\u0006\u1007\u0002", new Object[]{"bitField0_", "speakerType_", "environment_", "parallel_", "tweeter_", "externalAmp_", "bridged_"});
            case 3:
                return new SpeakerSettings2();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<SpeakerSettings2> parser = PARSER;
                if (parser == null) {
                    synchronized (SpeakerSettings2.class) {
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
