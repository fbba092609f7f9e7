package audio.settings;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SpeakerConnections extends GeneratedMessageLite<SpeakerConnections, SpeakerConnections.SpeakerConnectionsBuilder> implements MessageLiteOrBuilder {
    public static final int AMPLIFIER_CONNECTION_FIELD_NUMBER = 1;
    private static final SpeakerConnections DEFAULT_INSTANCE;
    public static final int LINEOUT_CONNECTION_FIELD_NUMBER = 2;
    private static volatile Parser<SpeakerConnections> PARSER;
    public static final int SUBWOOFER_CONNECTION_2_1_BACKUP_FIELD_NUMBER = 4;
    public static final int SUBWOOFER_CONNECTION_FIELD_NUMBER = 3;
    private SpeakerSettings amplifierConnection_;
    private SpeakerSettings2 lineoutConnection_;
    private SubwooferSettings subwooferConnection21Backup_;
    private SubwooferSettings subwooferConnection_;

    public static final class SpeakerConnectionsBuilder extends GeneratedMessageLite.Builder<SpeakerConnections, SpeakerConnectionsBuilder> implements MessageLiteOrBuilder {
        SpeakerConnectionsBuilder(int i) {
            this();
        }

        public final SpeakerSettings getAmplifierConnection() {
            return this.instance.getAmplifierConnection();
        }

        public final SpeakerSettings2 getLineoutConnection() {
            return this.instance.getLineoutConnection();
        }

        public final SubwooferSettings getSubwooferConnection() {
            return this.instance.getSubwooferConnection();
        }

        public final SubwooferSettings getSubwooferConnection21Backup() {
            return this.instance.getSubwooferConnection21Backup();
        }

        public final SpeakerConnectionsBuilder setAmplifierConnection(SpeakerSettings value) {
            copyOnWrite();
            SpeakerConnections.setAmplifierConnection2(this.instance, value);
            return this;
        }

        public final SpeakerConnectionsBuilder setLineoutConnection(SpeakerSettings2 value) {
            copyOnWrite();
            SpeakerConnections.setLineoutConnection2(this.instance, value);
            return this;
        }

        public final SpeakerConnectionsBuilder setSubwooferConnection(SubwooferSettings value) {
            copyOnWrite();
            SpeakerConnections.setSubwooferConnection2(this.instance, value);
            return this;
        }

        public final SpeakerConnectionsBuilder setSubwooferConnection21Backup(SubwooferSettings value) {
            copyOnWrite();
            SpeakerConnections.setSubwooferConnection21Backup2(this.instance, value);
            return this;
        }

        private SpeakerConnectionsBuilder() {
            super(SpeakerConnections.defaultInstance());
        }
    }

    static {
        SpeakerConnections speakerConnections = new SpeakerConnections();
        DEFAULT_INSTANCE = speakerConnections;
        registerDefaultInstance(SpeakerConnections.class, speakerConnections);
    }

    private SpeakerConnections() {
    }

    public static SpeakerConnections getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void setAmplifierConnection2(SpeakerConnections message, SpeakerSettings value) {
        message.getClass();
        value.getClass();
        message.amplifierConnection_ = value;
    }

    static void setLineoutConnection2(SpeakerConnections message, SpeakerSettings2 value) {
        message.getClass();
        value.getClass();
        message.lineoutConnection_ = value;
    }

    static void setSubwooferConnection2(SpeakerConnections message, SubwooferSettings value) {
        message.getClass();
        value.getClass();
        message.subwooferConnection_ = value;
    }

    public static final SpeakerConnectionsBuilder newBuilder() {
        return (SpeakerConnectionsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static void setSubwooferConnection21Backup2(SpeakerConnections message, SubwooferSettings value) {
        message.getClass();
        value.getClass();
        message.subwooferConnection21Backup_ = value;
    }

    static SpeakerConnections defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        Parser<SpeakerConnections> defaultInstanceParser;
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = {"amplifierConnection_", "lineoutConnection_", "subwooferConnection_", "subwooferConnection21Backup_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\t\u0002\t\u0003\t\u0004\t", objArr);
            case 3:
                return new SpeakerConnections();
            case 4:
                return new SpeakerConnectionsBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is created lazily with double-checked locking
                Parser<SpeakerConnections> p = PARSER;
                if (p == null) {
                    synchronized (SpeakerConnections.class) {
                        Parser<SpeakerConnections> it = PARSER;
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

    public final SpeakerSettings getAmplifierConnection() {
        SpeakerSettings amplifierSettings = this.amplifierConnection_;
        if (amplifierSettings == null) {
            return SpeakerSettings.getDefaultInstance();
        }
        return amplifierSettings;
    }

    public final SpeakerSettings2 getLineoutConnection() {
        SpeakerSettings2 lineoutConnection = this.lineoutConnection_;
        if (lineoutConnection == null) {
            return SpeakerSettings2.getDefaultInstance();
        }
        return lineoutConnection;
    }

    public final SubwooferSettings getSubwooferConnection() {
        SubwooferSettings subwooferConnection = this.subwooferConnection_;
        if (subwooferConnection == null) {
            return SubwooferSettings.getDefaultInstance();
        }
        return subwooferConnection;
    }

    public final SubwooferSettings getSubwooferConnection21Backup() {
        SubwooferSettings subwooferConnection21Backup = this.subwooferConnection21Backup_;
        if (subwooferConnection21Backup == null) {
            return SubwooferSettings.getDefaultInstance();
        }
        return subwooferConnection21Backup;
    }
}
