/*
 * Extends w with one download call that builds a y request from inherited fields, wraps the
 * listener in w.a, and reports the outcome as an error code.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.thirdparty.O;
import com.iflytek.cloud.thirdparty.w;
import com.iflytek.cloud.thirdparty.y;

public class DataDownloader extends w {
	public DataDownloader(Context context) {
		super(context);
	}

    @Override
    protected boolean b_()
    {
       return true;
    }
	
	public int downloadData( SpeechListener listener ) {
		// Returns 0 when the request is built and its call returns without throwing, the
		// SpeechError's own code when one is thrown, and 20999 for any other throwable. Each
		// caught error is also passed to O.a.
		int errorCode = 20999;
		
		try {
			this.e = new y( a_3, c_3, a("download") );
			((y)this.e).a( new w.a(listener) );
			errorCode = 0;
		} catch( SpeechError e ) {
			errorCode = e.getErrorCode();
			O.a( e );
		} catch( Throwable e ) {
			errorCode = 20999;
			O.a( e );
		}
		
		return errorCode;
	}

}
