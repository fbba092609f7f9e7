package audio.settings;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SubwooferSettings extends GeneratedMessageLite<SubwooferSettings, SubwooferSettings.Builder> implements MessageLiteOrBuilder {
    public static final int BRIDGED_FIELD_NUMBER = 4;
    public static final int CROSSOVER_ENABLED_FIELD_NUMBER = 9;
    public static final int ENVIRONMENT_FIELD_NUMBER = 2;
    public static final int EXTERNAL_AMP_FIELD_NUMBER = 6;
    public static final int INTERNAL_AMP_FIELD_NUMBER = 8;
    public static final int PARALLEL_FIELD_NUMBER = 5;
    private static volatile Parser<SubwooferSettings> PARSER = null;
    public static final int PHASE_FIELD_NUMBER = 7;
    public static final int SPEAKER_TYPE_FIELD_NUMBER = 3;
    public static final int SUB_CONNECTED_FIELD_NUMBER = 1;
    private int bitField0_;
    private boolean bridged_;
    private boolean internalAmp_;
    private boolean parallel_;
    private boolean subConnected_;
    private static final SubwooferSettings DEFAULT_INSTANCE = new SubwooferSettings();
    private String environment_ = "";
    private String speakerType_ = "";
    private String externalAmp_ = "";
    private String phase_ = "";
    private String crossoverEnabled_ = "";

    // Registers the default instance with the protobuf runtime.
    static {
        GeneratedMessageLite.registerDefaultInstance(SubwooferSettings.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SubwooferSettings, Builder> implements MessageLiteOrBuilder {
        Builder(int i) {
            this();
        }

        public Builder setBridged(boolean value) {
            copyOnWrite();
            SubwooferSettings.setBridged3(this.instance, value);
            return this;
        }

        public Builder setCrossoverEnabled(String str) {
            copyOnWrite();
            SubwooferSettings.setCrossoverEnabled2(this.instance, str);
            return this;
        }

        public Builder setEnvironment(String str) {
            copyOnWrite();
            SubwooferSettings.setEnvironment4(this.instance, str);
            return this;
        }

        public Builder setExternalAmp(String str) {
            copyOnWrite();
            SubwooferSettings.setExternalAmp3(this.instance, str);
            return this;
        }

        public Builder setInternalAmp(boolean value) {
            copyOnWrite();
            SubwooferSettings.setInternalAmp2(this.instance, value);
            return this;
        }

        public Builder setParallel(boolean value) {
            copyOnWrite();
            SubwooferSettings.setParallel4(this.instance, value);
            return this;
        }

        public Builder setPhase(String str) {
            copyOnWrite();
            SubwooferSettings.setPhase2(this.instance, str);
            return this;
        }

        public Builder setSpeakerType(String str) {
            copyOnWrite();
            SubwooferSettings.setSpeakerType4(this.instance, str);
            return this;
        }

        public Builder setSubConnected(boolean value) {
            copyOnWrite();
            SubwooferSettings.setSubConnected2(this.instance, value);
            return this;
        }

        private Builder() {
            super(SubwooferSettings.defaultInstance());
        }
    }

    private SubwooferSettings() {
    }

    public static SubwooferSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static SubwooferSettings defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public boolean getBridged() {
        return this.bridged_;
    }

    public String getCrossoverEnabled() {
        return this.crossoverEnabled_;
    }

    public String getEnvironment() {
        return this.environment_;
    }

    public String getExternalAmp() {
        return this.externalAmp_;
    }

    public boolean getInternalAmp() {
        return this.internalAmp_;
    }

    public boolean getParallel() {
        return this.parallel_;
    }

    public String getPhase() {
        return this.phase_;
    }

    public String getSpeakerType() {
        return this.speakerType_;
    }

    public boolean getSubConnected() {
        return this.subConnected_;
    }

    static void setBridged3(SubwooferSettings subwooferSettings, boolean value) {
        subwooferSettings.bitField0_ |= 2;
        subwooferSettings.bridged_ = value;
    }

    static void setCrossoverEnabled2(SubwooferSettings subwooferSettings, String str) {
        subwooferSettings.getClass();
        str.getClass();
        subwooferSettings.crossoverEnabled_ = str;
    }

    static void setEnvironment4(SubwooferSettings subwooferSettings, String str) {
        subwooferSettings.getClass();
        str.getClass();
        subwooferSettings.environment_ = str;
    }

    static void setExternalAmp3(SubwooferSettings subwooferSettings, String str) {
        subwooferSettings.getClass();
        str.getClass();
        subwooferSettings.externalAmp_ = str;
    }

    static void setInternalAmp2(SubwooferSettings subwooferSettings, boolean value) {
        subwooferSettings.bitField0_ |= 8;
        subwooferSettings.internalAmp_ = value;
    }

    static void setParallel4(SubwooferSettings subwooferSettings, boolean value) {
        subwooferSettings.bitField0_ |= 4;
        subwooferSettings.parallel_ = value;
    }

    static void setPhase2(SubwooferSettings subwooferSettings, String str) {
        subwooferSettings.getClass();
        str.getClass();
        subwooferSettings.phase_ = str;
    }

    static void setSpeakerType4(SubwooferSettings subwooferSettings, String str) {
        subwooferSettings.getClass();
        str.getClass();
        subwooferSettings.speakerType_ = str;
    }

    static void setSubConnected2(SubwooferSettings subwooferSettings, boolean value) {
        subwooferSettings.bitField0_ |= 1;
        subwooferSettings.subConnected_ = value;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0001\u0001\t\t\u0000\u0000\u0000\u0001\u1007\u0000\u0002Ȉ\u0003Ȉ\u0004\u1007\u0001\u0005\u1007\u0002\u0006Ȉ\u0007Ȉ\b\u1007\u0003\tȈ", new Object[]{"bitField0_", "subConnected_", "environment_", "speakerType_", "bridged_", "parallel_", "externalAmp_", "phase_", "internalAmp_", "crossoverEnabled_"});
            case 3:
                return new SubwooferSettings();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<SubwooferSettings> parser = PARSER;
                if (parser == null) {
                    synchronized (SubwooferSettings.class) {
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
