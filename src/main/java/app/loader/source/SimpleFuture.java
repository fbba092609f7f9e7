package app.loader.source;

import app.callback.AsyncFuture;

import source.PacketSource;

/**
 * Completed by the asset, content and resource loaders once the stream opens or fails.
 */
final class SimpleFuture extends AsyncFuture<PacketSource> {
}
