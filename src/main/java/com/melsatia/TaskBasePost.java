/*
 * GenericTask subclass that sets the success what value equal to its task type for four known
 * types.
 */
package com.melsatia;

import android.content.Context;
import android.os.Message;

public class TaskBasePost extends GenericTask {

	private int mtasktype;

	public TaskBasePost(Context ctx) {
		super(ctx);
	}

	public TaskBasePost(Context ctx, int tasktype) {
		super(ctx);
		mtasktype = tasktype;
	}

	@Override
	protected void _doaftersucess(Message msg) {
		// Each known type maps to the same number. Any other type, including 0 from the
		// one-argument constructor, leaves what at 0.
		switch (mtasktype) {
		case 1996750934:
			msg.what = 1996750934;
			break;
		case 1996816385:
			msg.what = 1996816385;
			break;
		case 1996816386:
			msg.what = 1996816386;
			break;
		case 1996816387:
			msg.what = 1996816387;
			break;
		default:
			break;
		}
	}

}
