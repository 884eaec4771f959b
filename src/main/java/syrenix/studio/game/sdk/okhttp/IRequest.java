package syrenix.studio.game.sdk.okhttp;

/**
 * A request that IHttpManager has sent; handed to Callback.onRequest before its answer.
 */
public interface IRequest {
}
