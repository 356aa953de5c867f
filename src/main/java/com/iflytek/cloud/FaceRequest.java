/*
 * Keeps at most one current V request, replacing it on each sendRequest and dropping it on cancel,
 * with both guarded by a lock on this instance. Listener callbacks are wrapped in the inner class
 * a, which turns each call into a Handler message on the main looper. The caller's listener
 * therefore always runs on the main thread, whichever thread reported the result.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.thirdparty.O;
import com.iflytek.cloud.thirdparty.V;
import com.iflytek.cloud.thirdparty.v;

/**
 * 网络请求类
 * */
public class FaceRequest extends v{
	
	/**
	 * The current request, or null before the first sendRequest and after cancel.
	 */
	private V a_3;
	private Context d;
	
	public FaceRequest ( Context context)
	{
		// The context is kept only to build each new V in sendRequest.
		this.d = context;
	}
	
	/**
	 * 取消
	 * */
	public void cancel(){
		synchronized ( this ) {
			if (a_3 != null) {
				a_3.a();
				a_3 = null;
			}
		}
	}
	
	@Override
	public boolean destroy() {
        // If sendRequest was never called, or cancel cleared it, a_3 is null and is skipped.
        // The parent destroy runs only after a_3, if any, is destroyed.
        V request = a_3;
        boolean success = request == null || request.destroy();
        if (success)
            return super.destroy();
        else
            return success;
    }
	
	
	@Override
	public String getParameter( String key ) {
		return super.getParameter(key);
	}
	
	/**
	 * 发送请求
	 * */
	public int sendRequest( byte[] data, RequestListener listener ){
		
		synchronized ( this ) {
			// Any earlier request gets a() and is dropped before the new one is built, so only the
			// newest one stays referenced.
			if( null != a_3  ){
				a_3.a();
				a_3 = null;
			}
			
			a_3 = new V(d,c_3);
			// Returns whatever a returns for the new request. The listener reaches it wrapped, so
			// its callbacks arrive on the main thread.
			return a_3.a(  data, new a(listener) );
		}	
	}
	
	
	@Override
	public boolean setParameter( String key, String value ) {
		return super.setParameter(key, value);
	}
	
	
	// 把回调转到主线程执行
	protected class a implements RequestListener{
		private RequestListener b = null;
		
		public a( RequestListener listener ) {
			this.b = listener;
		}
		
		/**
		 * Bound to the main looper, so handleMessage runs on the main thread no matter which
		 * thread invokes the callbacks below.
		 */
		private Handler c = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				// With a null listener every message is dropped.
				if (b != null) {
					O.a("SpeechListener onMsg = " + msg.what);

					switch (msg.what) {
					
					case 0: // 事件
						b.onEvent( msg.arg1, (Bundle)(msg.obj) );
						break;
					case 1: // 缓冲数据
						b.onBufferReceived( (byte[])msg.obj );
						break;
					
					case 2: // 完成
						b.onCompleted( (SpeechError)msg.obj );
						break;
						
					default:
						break;
					}

					super.handleMessage(msg);
				}
			}
			
		};
		
		@Override
		public void onBufferReceived( byte[] data ) {
			// Uses what 1 with the data in obj; what 0 carries the event type in arg1 and what 2
			// carries the error in obj, matching the switch above.
			Message msg = c.obtainMessage( 1, data );
			c.sendMessage( msg );
		}

		@Override
		public void onCompleted( SpeechError error ) {
			Message msg = c.obtainMessage( 2, error );
			c.sendMessage( msg );
		}

		@Override
		public void onEvent( int eventType, Bundle params ) {
			Message msg = c.obtainMessage( 0, eventType, 0, params );
			c.sendMessage( msg );

		}
		
	};
}
