// Stand-in for the Tencent cloud upload SDK's ITask: an upload job and the states it passes
// through, each with a numeric code.
package com.tencent.upload.task;

public interface ITask {
	enum TaskState {
		WAITING(0), CONNECTING(1), SENDING(2), SUCCEED(3), FAILED(4);

		private final int code;

		TaskState(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
