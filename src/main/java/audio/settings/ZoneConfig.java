package audio.settings;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class ZoneConfig extends GeneratedMessageLite<ZoneConfig, ZoneConfig.ZoneConfigBuilder> implements MessageLiteOrBuilder {
    private static final ZoneConfig DEFAULT_INSTANCE;
    private static volatile Parser<ZoneConfig> PARSER;
    private SoundSettings zone1_;
    private SoundSettings zone2_;
    private SoundSettings zone3_;
    private SoundSettings zone4_;
    public static final int ZONE_1_FIELD_NUMBER = 1;
    public static final int ZONE_2_FIELD_NUMBER = 2;
    public static final int ZONE_3_FIELD_NUMBER = 3;
    public static final int ZONE_4_FIELD_NUMBER = 4;

    public static final class ZoneConfigBuilder extends GeneratedMessageLite.Builder<ZoneConfig, ZoneConfigBuilder> implements MessageLiteOrBuilder {
        ZoneConfigBuilder(int i) {
            this();
        }

        public final SoundSettings getZone1() {
            return this.instance.getZone1();
        }

        public final SoundSettings getZone2() {
            return this.instance.getZone2();
        }

        public final SoundSettings getZone3() {
            return this.instance.getZone3();
        }

        public final SoundSettings getZone4() {
            return this.instance.getZone4();
        }

        public final ZoneConfigBuilder setZone1(SoundSettings value) {
            copyOnWrite();
            ZoneConfig.setZone12(this.instance, value);
            return this;
        }

        public final ZoneConfigBuilder setZone2(SoundSettings value) {
            copyOnWrite();
            ZoneConfig.setZone22(this.instance, value);
            return this;
        }

        public final ZoneConfigBuilder setZone3(SoundSettings value) {
            copyOnWrite();
            ZoneConfig.setZone32(this.instance, value);
            return this;
        }

        public final ZoneConfigBuilder setZone4(SoundSettings value) {
            copyOnWrite();
            ZoneConfig.setZone42(this.instance, value);
            return this;
        }

        private ZoneConfigBuilder() {
            super(ZoneConfig.defaultInstance());
        }
    }

    static {
        ZoneConfig zoneConfig = new ZoneConfig();
        DEFAULT_INSTANCE = zoneConfig;
        registerDefaultInstance(ZoneConfig.class, zoneConfig);
    }

    private ZoneConfig() {
    }

    public static ZoneConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void setZone12(ZoneConfig message, SoundSettings value) {
        message.getClass();
        value.getClass();
        message.zone1_ = value;
    }

    static void setZone22(ZoneConfig message, SoundSettings value) {
        message.getClass();
        value.getClass();
        message.zone2_ = value;
    }

    static void setZone32(ZoneConfig message, SoundSettings value) {
        message.getClass();
        value.getClass();
        message.zone3_ = value;
    }

    public static final ZoneConfigBuilder newBuilder() {
        return (ZoneConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static void setZone42(ZoneConfig message, SoundSettings value) {
        message.getClass();
        value.getClass();
        message.zone4_ = value;
    }

    static ZoneConfig defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ZoneConfig parseFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        Parser<ZoneConfig> defaultInstanceParser;
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = {"zone1_", "zone2_", "zone3_", "zone4_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\t\u0002\t\u0003\t\u0004\t", objArr);
            case 3:
                return new ZoneConfig();
            case 4:
                return new ZoneConfigBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is created lazily with double-checked locking
                Parser<ZoneConfig> p = PARSER;
                if (p == null) {
                    synchronized (ZoneConfig.class) {
                        Parser<ZoneConfig> it = PARSER;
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

    public final SoundSettings getZone1() {
        SoundSettings zone = this.zone1_;
        if (zone == null) {
            return SoundSettings.getDefaultInstance();
        }
        return zone;
    }

    public final SoundSettings getZone2() {
        SoundSettings zone = this.zone2_;
        if (zone == null) {
            return SoundSettings.getDefaultInstance();
        }
        return zone;
    }

    public final SoundSettings getZone3() {
        SoundSettings zone = this.zone3_;
        if (zone == null) {
            return SoundSettings.getDefaultInstance();
        }
        return zone;
    }

    public final SoundSettings getZone4() {
        SoundSettings zone = this.zone4_;
        if (zone == null) {
            return SoundSettings.getDefaultInstance();
        }
        return zone;
    }
}
