package cn.com.rensanex.ssl.model;

/**
 * A rating comment on a convenience entry (BM_CommentGet). CommentTime is epoch milliseconds;
 * a local echo has only CommentContent set.
 */
public class ConvenienceComment {

	private String Uname;
	private String Picture;
	private Long CommentTime;
	private String CommentContent;

	public String getUname() {
		return Uname;
	}

	public void setUname(String uname) {
		Uname = uname;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public Long getCommentTime() {
		return CommentTime;
	}

	public void setCommentTime(Long commentTime) {
		CommentTime = commentTime;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}
}
