package com.applovin.exoplayer2.b;

import com.applovin.exoplayer2.ai_2;
import com.applovin.exoplayer2.l.q_2;
import com.applovin.exoplayer2.l.x_2;

import strings.StringConcat;

/**
 * Utility methods for parsing AAC codec configuration data.
 */
public final class a_2 {

    /**
     * Holds AAC codec configuration data.
     */
    public static final class a_3 {

        /**
         * The sample rate in Hertz.
         */
        public final int a;

        /**
         * The number of channels.
         */
        public final int b;

        /**
         * Codec string for the audio track.
         */
        public final String c;

        private a_3(int sampleRate, int channelCount, String codecs) {
            this.a = sampleRate;
            this.b = channelCount;
            this.c = codecs;
        }

    }

    /**
     * Sample rates indexed by sampling frequency index.
     */
    private static final int[] a = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    /**
     * Channel counts indexed by channel configuration; -1 marks an unsupported configuration.
     */
    private static final int[] b = {0, 1, 2, 3, 4, 5, 6, 8, -1, -1, -1, 7, 8, -1, 8, -1};

    /**
     * Parses an AAC AudioSpecificConfig held in a byte array.
     */
    public static a_3 a(byte[] data) throws ai_2 {
        return a(new x_2(data), false);
    }

    /**
     * Parses an AAC AudioSpecificConfig from a bit array.
     *
     * @param bitArray The bit array containing the AudioSpecificConfig.
     * @param forceReadToEnd Whether the entire AudioSpecificConfig should be read.
     */
    public static a_3 a(x_2 bitArray, boolean forceReadToEnd)
            throws ai_2 {
        int audioObjectType = a(bitArray);
        int sampleRateHz = b(bitArray);
        int channelConfiguration = bitArray.c(4);
        String codecs = StringConcat.concat("", audioObjectType);
        if (audioObjectType == 5 || audioObjectType == 29) {
            sampleRateHz = b(bitArray);
            audioObjectType = a(bitArray);
            if (audioObjectType == 22) {
                channelConfiguration = bitArray.c(4);
            }
        }

        if (forceReadToEnd) {
            // Only these audio object types can be read to the end.
            switch (audioObjectType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                case 17:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    a(bitArray, audioObjectType, channelConfiguration);
                    break;
                default:
                    throw ai_2.a("Unsupported audio object type: " + audioObjectType);
            }

            switch (audioObjectType) {
                case 17:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    int epConfig = bitArray.c(2);
                    if (epConfig == 2 || epConfig == 3) {
                        throw ai_2.a("Unsupported epConfig: " + epConfig);
                    }
                    break;
            }
        }

        int channelCount = b[channelConfiguration];
        if (channelCount == -1) {
            throw ai_2.b(null, null);
        }
        return new a_3(sampleRateHz, channelCount, codecs);
    }

    // An object type of 31 is an escape: the real type follows in 6 more bits.
    private static int a(x_2 bitArray) {
        int audioObjectType = bitArray.c(5);
        if (audioObjectType == 31) {
            audioObjectType = 32 + bitArray.c(6);
        }
        return audioObjectType;
    }

    // An index of 15 means the rate follows as an explicit 24-bit value.
    private static int b(x_2 bitArray) throws ai_2 {
        int sampleRate;
        int sampleRateIndex = bitArray.c(4);
        if (sampleRateIndex == 15) {
            sampleRate = bitArray.c(24);
        } else {
            if (sampleRateIndex >= 13) {
                throw ai_2.b(null, null);
            }
            sampleRate = a[sampleRateIndex];
        }

        return sampleRate;
    }

    private static void a(x_2 bitArray,
                          int audioObjectType, int channelConfiguration) {
        boolean frameLengthFlag = bitArray.e();
        if (frameLengthFlag) {
            q_2.c("", "Unexpected frameLengthFlag = 1");
        }
        boolean dependsOnCoreDecoder = bitArray.e();
        if (dependsOnCoreDecoder) {
            bitArray.b(14);
        }
        boolean extensionFlag = bitArray.e();
        if (channelConfiguration == 0) {
            throw new UnsupportedOperationException();
        }
        if (audioObjectType == 6 || audioObjectType == 20) {
            bitArray.b(3);
        }
        if (extensionFlag) {
            if (audioObjectType == 22) {
                bitArray.b(16);
            }
            if (audioObjectType == 17 || audioObjectType == 19 || audioObjectType == 20
                    || audioObjectType == 23) {
                bitArray.b(3);
            }
            bitArray.b(1);
        }
    }

    /**
     * Packs an audio object type, sampling frequency index and channel configuration into a
     * two-byte AudioSpecificConfig.
     */
    public static byte[] a(int audioObjectType, int sampleRateIndex, int channelConfig) {
        return new byte[]{(byte) (audioObjectType << 3 & 0xf8 | sampleRateIndex >> 1 & 7),
                (byte) (sampleRateIndex << 7 & 0x80 | channelConfig << 3 & 0x78)};
    }

}
