package com.uc.videoflow.business.media.mediaplayer;

/** Constants of a play-url request: where the page came from and which api resolves it. */
public final class VideoRequest {
    private VideoRequest() {
    }

    public static final class Params {
        private Params() {
        }

        public static final class Source {
            public static final int PAGE = 1;
            public static final int RELATED = 2;

            private Source() {
            }
        }

        public static final class Type {
            public static final int DEFAULT = 5;

            private Type() {
            }
        }
    }
}
