/*
 * Wraps server operations in blocking methods that each build a request, send it through
 * LoadDataTask and return the decoded reply. Each method creates a Params object from an operation
 * name, fills its inner ReqBody, takes the byte payload from getSendMsgAES and gives LoadDataTask
 * a success callback and an error callback. The success callback parses the reply with the shared
 * Gson back into the same Params type. A result_code of "0" puts the data into a final holder that
 * the method returns after run(); other codes and send errors post a toast through the shared
 * Handler and leave the holder empty, giving null. HoleListRequest differs: it keeps the reply
 * body without checking result_code.
 */
package com.meldelix.utils;

import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.domain.request.CancelLikeParams;
import com.meldelix.domain.request.CommentParams;
import com.meldelix.domain.request.CreateMsgStreamParams;
import com.meldelix.domain.request.DeleteCommentParams;
import com.meldelix.domain.request.DeleteMsgStreamParams;
import com.meldelix.domain.request.FindMasterBasicProjectListParams;
import com.meldelix.domain.request.FindMasterBasicProjectListReslut;
import com.meldelix.domain.request.HoleCommentListParams;
import com.meldelix.domain.request.HoleCommentListResult;
import com.meldelix.domain.request.HoleDetailParams;
import com.meldelix.domain.request.HoleDetailResult;
import com.meldelix.domain.request.HoleListParams;
import com.meldelix.domain.request.LikeParams;
import com.meldelix.domain.request.PickCompanyParams;
import com.meldelix.domain.request.PickResult;
import com.meldelix.domain.request.PickTeamParams;
import com.meldelix.domain.request.PickUsersParams;
import com.meldelix.domain.request.TileDetailParams;
import com.meldelix.domain.request.TileDetailResult;
import com.meldelix.domain.request.TileListParams;
import com.meldelix.domain.request.TileListResult;
import com.meldelix.domain.request.UnReadRemindCountParams;
import com.meldelix.domain.request.UnReadRemindCountResult;
import com.meldelix.domain.request.UnReadRemindListParams;
import com.meldelix.domain.request.UnReadRemindListResult;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;

import java.util.ArrayList;

/**
 * 网络请求工具类
 * Each request runs on the calling thread and returns its result, so call these off the main thread.
 */
@SuppressWarnings("FieldCanBeLocal")
public class RequestUtil {

    /**
     * One Gson shared by every callback; it parses each reply both into the Params type and, for
     * pickUsers, into the company and team Params types.
     */
    private Gson gson;
    /**
     * Every toast is posted through this Handler, so it shows on the thread whose Looper the
     * Handler was bound to when the singleton was built, not on the thread that ran the request.
     */
    private Handler mHandler;

    /**
     * volatile so that the double-checked locking in getInstance cannot publish a reference to a
     * half-built instance to another thread.
     */
    private static volatile RequestUtil mRequestUtil;
    /**
     * Marker returned by the String-returning methods when the server answers with result_code
     * "0"; every other outcome returns null, so callers can compare against this value.
     */
    private static final String SUCCESS = "success";

    /**
     * Each of these fields holds the Params of the latest call of one operation. It is first the
     * request object and is then replaced by the parsed reply inside the success callback. A new
     * call of the same operation overwrites it.
     */
    private HoleListParams mHoleListParams;
    private HoleDetailParams mHoleDetailParams;
    private HoleCommentListParams mHoleCommentListParams;
    private TileListParams mTileListParams;
    private TileDetailParams mTileDetailParams;
    private LikeParams mLikeParams;
    private CancelLikeParams mCancelLikeParams;
    private CommentParams mCommentParams;
    private DeleteCommentParams mDeleteCommenttParams;
    private UnReadRemindCountParams mUnReadRemindCountParams;
    private UnReadRemindListParams mRemindListParams;
    private DeleteMsgStreamParams mDeleteMsgStreamParams;
    private CreateMsgStreamParams mCreateMsgStreamParams;
    private FindMasterBasicProjectListParams mProjectListParams;
    private PickUsersParams mPickUsersParams;


    /**
     * Private, so getInstance is the only way in. The no-argument Handler binds to the Looper of
     * the thread that runs this constructor, so the first getInstance call has to come from a
     * thread that has a Looper, or construction throws.
     */
    private RequestUtil() {
        gson = new Gson();
        mHandler = new Handler() {
        };
    }

    // 单例模式
    public static RequestUtil getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (mRequestUtil == null) {
            synchronized (RequestUtil.class) {
                if (mRequestUtil == null) {
                    mRequestUtil = new RequestUtil();
                }
            }
        }
        return mRequestUtil;
    }

    /**
     * Passes an empty keyword, so this is the same holeList request with no search text.
     */
    public HoleListParams.ResBody HoleListRequest(int pageNum, int pageSize) {
        return HoleListRequest("", pageNum, pageSize);
    }

    /**
     * Returns the whole ResBody rather than its data and does not check result_code. The caller
     * receives the body for any parsed reply and must inspect the code itself. Null means the
     * error callback ran instead.
     */
    public HoleListParams.ResBody HoleListRequest(String keyword, int pageNum, int pageSize) {
        mHoleListParams = new HoleListParams("hgeMsgStreamComponent.holeList");
        // The anonymous callback can only write to effectively final locals, so a list holds the
        // result. It stays empty unless the success callback adds one entry, which makes isEmpty()
        // the sign of failure.
        final ArrayList<HoleListParams.ResBody> mResult = new ArrayList<>();
        HoleListParams.ReqBody body = mHoleListParams.new ReqBody();
        body.setKeyword(keyword);
        body.setPage_num(pageNum);
        body.setPage_size(pageSize);
        // getSendMsgAES builds the byte payload from the filled body. The body must be complete
        // before this line, because later setter calls would not reach the payload.
        byte[] msg = mHoleListParams.getSendMsgAES(body);

        // The request runs on the calling thread, so the result is there when the method returns.
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String result) {
                // The reply is parsed into the same Params class used to send, and it replaces the
                // field. After this the field holds the response, not the request.
                mHoleListParams = gson.fromJson(result, HoleListParams.class);
                mResult.add(mHoleListParams.getBody());
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                // The error callback itself may run on the worker thread, so the toast is posted
                // to mHandler rather than shown directly.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        // Returns the single entry added by the success callback, or null when only the error
        // callback ran.
        return mResult.isEmpty() ? null : mResult.get(0);
    }

    /**
     * Fetches one item by id. It returns its data only when result_code is "0"; otherwise it
     * toasts result_msg and returns null.
     */
    public HoleDetailResult HoleDetailRequest(int holeId) {
        mHoleDetailParams = new HoleDetailParams("hgeMsgStreamComponent.holeDetail");
        final ArrayList<HoleDetailResult> mResult = new ArrayList<>();
        HoleDetailParams.ReqBody body = mHoleDetailParams.new ReqBody();
        body.setMsg_id(holeId);
        byte[] msg = mHoleDetailParams.getSendMsgAES(body);
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String result) {
                mHoleDetailParams = gson.fromJson(result, HoleDetailParams.class);
                // "0" is the success code here and in every checked operation below. Any other
                // value, for example "1", takes the else branch, so the holder stays empty and the
                // method returns null.
                if (mHoleDetailParams.getBody().result_code.equals("0")) {
                    mResult.add(mHoleDetailParams.getBody().getData());
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The Runnable reads mHoleDetailParams when it runs, not when it is
                            // posted, so it shows the result_msg of whatever reply the field holds
                            // at that moment.
                            Toast.makeText(UIUtils.getContext(), mHoleDetailParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        return mResult.isEmpty() ? null : mResult.get(0);
    }

    /**
     * Same pattern as HoleDetailRequest, with msg_id, page_num and page_size in the body. For
     * example, (7, 1, 20) asks for comments of item 7, first page, 20 per page, and returns the
     * reply's data object or null.
     */
    public HoleCommentListResult HoleCommentListRequest(int holeId, int pageNum, int pageSize) {
        mHoleCommentListParams = new HoleCommentListParams("hgeMsgStreamComponent.holeCommentList");
        final ArrayList<HoleCommentListResult> mResult = new ArrayList<>();
        HoleCommentListParams.ReqBody body = mHoleCommentListParams.new ReqBody();
        body.setMsg_id(holeId);
        body.setPage_num(pageNum);
        body.setPage_size(pageSize);
        byte[] msg = mHoleCommentListParams.getSendMsgAES(body);
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String result) {
                mHoleCommentListParams = gson.fromJson(result, HoleCommentListParams.class);
                // The reply's data goes to the caller only on "0"; a failure code and a send error
                // both end with a null return.
                if (mHoleCommentListParams.getBody().result_code.equals("0")) {
                    mResult.add(mHoleCommentListParams.getBody().getData());
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), mHoleCommentListParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        return mResult.isEmpty() ? null : mResult.get(0);
    }

    /**
     * Paged list with only page_num and page_size in the body. The parsed data is returned on
     * result_code "0", and null otherwise.
     */
    public TileListResult TileListRequest(int pageNum, int pageSize) {
        mTileListParams = new TileListParams("hgeMsgStreamComponent.tileList");
        final ArrayList<TileListResult> mResult = new ArrayList<>();
        TileListParams.ReqBody body = mTileListParams.new ReqBody();
        body.setPage_num(pageNum);
        body.setPage_size(pageSize);
        byte[] msg = mTileListParams.getSendMsgAES(body);

        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String result) {
                mTileListParams = gson.fromJson(result, TileListParams.class);
                if (mTileListParams.getBody().result_code.equals("0")) {
                    mResult.add(mTileListParams.getBody().getData());
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), mTileListParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        // Null here covers both outcomes that add nothing: a non-"0" result_code, which toasts
        // result_msg, and a send error, which toasts the fixed message.
        return mResult.isEmpty() ? null : mResult.get(0);
    }

    /**
     * Single-item lookup by msg_id, following the same decode, check and return steps as
     * HoleDetailRequest.
     */
    public TileDetailResult TileDetailRequest(int msgId) {
        mTileDetailParams = new TileDetailParams("hgeMsgStreamComponent.tileDetail");
        final ArrayList<TileDetailResult> mResult = new ArrayList<>();
        TileDetailParams.ReqBody body = mTileDetailParams.new ReqBody();
        body.setMsg_id(msgId);
        byte[] msg = mTileDetailParams.getSendMsgAES(body);
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String result) {
                mTileDetailParams = gson.fromJson(result, TileDetailParams.class);
                if (mTileDetailParams.getBody().result_code.equals("0")) {
                    mResult.add(mTileDetailParams.getBody().getData());
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), mTileDetailParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        return mResult.isEmpty() ? null : mResult.get(0);
    }

    /**
     * Returns SUCCESS when the server reports "0" and null otherwise. No reply data is passed
     * back, only whether the operation succeeded.
     */
    public String LikeRequest(int msgId) {
        mLikeParams = new LikeParams("hgeMsgStreamComponent.like");
        // A one-element array serves as the writable holder for the callback; its slot starts as
        // null, which is what the method returns if SUCCESS is never written.
        final String[] result = new String[1];
        LikeParams.ReqBody body = mLikeParams.new ReqBody();
        body.setMsg_id(msgId);
        byte[] msg = mLikeParams.getSendMsgAES(body);
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String response) {
                mLikeParams = gson.fromJson(response, LikeParams.class);
                if (mLikeParams.getBody().result_code.equals("0")) {
                    result[0] = SUCCESS;
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), mLikeParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        // Null here means either a failure code or a send error; the caller cannot tell them apart
        // from the return value alone.
        return result[0];
    }

    /**
     * Same shape as LikeRequest but with the cancelLike operation. It returns SUCCESS on "0" and
     * null otherwise.
     */
    public String CancelLikeRequest(int msgId) {
        mCancelLikeParams = new CancelLikeParams("hgeMsgStreamComponent.cancelLike");
        final String[] result = new String[1];
        CancelLikeParams.ReqBody body = mCancelLikeParams.new ReqBody();
        body.setMsg_id(msgId);
        byte[] msg = mCancelLikeParams.getSendMsgAES(body);
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String response) {
                mCancelLikeParams = gson.fromJson(response, CancelLikeParams.class);
                if (mCancelLikeParams.getBody().result_code.equals("0")) {
                    result[0] = SUCCESS;
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), mCancelLikeParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        return result[0];
    }

    /**
     * Delegates with commentId 0, so the comment body always carries a comment_id field even when
     * none is given.
     */
    public String CommentRequest(int msgId, String comment) {
        return CommentRequest(msgId, 0, comment);
    }

    /**
     * Sends msg_id, comment_id and the comment text in one comment request. It returns SUCCESS
     * when result_code is "0" and null otherwise.
     */
    public String CommentRequest(int msgId, int commentId, String comment) {
        mCommentParams = new CommentParams("hgeMsgStreamComponent.comment");
        final String[] result = new String[1];
        CommentParams.ReqBody body = mCommentParams.new ReqBody();
        body.setMsg_id(msgId);
        body.setComment_id(commentId);
        body.setComment(comment);
        byte[] msg = mCommentParams.getSendMsgAES(body);
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String response) {
                mCommentParams = gson.fromJson(response, CommentParams.class);
                if (mCommentParams.getBody().result_code.equals("0")) {
                    result[0] = SUCCESS;
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), mCommentParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        return result[0];
    }

    /**
     * Despite sharing the CommentRequest name, this single-int overload sends the deleteComment
     * operation with only comment_id set. Overload choice therefore decides the operation:
     * CommentRequest(5) deletes comment 5, while CommentRequest(5, "hi") posts a comment on item
     * 5.
     */
    public String CommentRequest(int commentId) {
        mDeleteCommenttParams = new DeleteCommentParams("hgeMsgStreamComponent.deleteComment");
        final String[] result = new String[1];
        DeleteCommentParams.ReqBody body = mDeleteCommenttParams.new ReqBody();
        body.setComment_id(commentId);
        byte[] msg = mDeleteCommenttParams.getSendMsgAES(body);
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String response) {
                mDeleteCommenttParams = gson.fromJson(response, DeleteCommentParams.class);
                if (mDeleteCommenttParams.getBody().result_code.equals("0")) {
                    result[0] = SUCCESS;
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), mDeleteCommenttParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        return result[0];
    }

    /**
     * Sends an empty ReqBody, since this operation takes no arguments. It returns the parsed count
     * data on "0" and null otherwise.
     */
    public UnReadRemindCountResult UnReadRemindCountRequest() {
        mUnReadRemindCountParams = new UnReadRemindCountParams("hgeMsgStreamComponent.unReadRemindCount");
        final ArrayList<UnReadRemindCountResult> mResult = new ArrayList<>();
        UnReadRemindCountParams.ReqBody body = mUnReadRemindCountParams.new ReqBody();

        byte[] msg = mUnReadRemindCountParams.getSendMsgAES(body);
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String result) {
                mUnReadRemindCountParams = gson.fromJson(result, UnReadRemindCountParams.class);
                if (mUnReadRemindCountParams.getBody().result_code.equals("0")) {
                    mResult.add(mUnReadRemindCountParams.getBody().getData());
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), mUnReadRemindCountParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        return mResult.isEmpty() ? null : mResult.get(0);
    }

    /**
     * msg_type is the only request field. The parsed list data is returned on result_code "0", and
     * null otherwise.
     */
    public UnReadRemindListResult UnReadRemindListRequest(int msgType) {
        mRemindListParams = new UnReadRemindListParams("hgeMsgStreamComponent.unReadRemindList");
        final ArrayList<UnReadRemindListResult> mResult = new ArrayList<>();
        UnReadRemindListParams.ReqBody body = mRemindListParams.new ReqBody();
        body.setMsg_type(msgType);

        byte[] msg = mRemindListParams.getSendMsgAES(body);
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String result) {
                mRemindListParams = gson.fromJson(result, UnReadRemindListParams.class);
                if (mRemindListParams.getBody().result_code.equals("0")) {
                    mResult.add(mRemindListParams.getBody().getData());
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), mRemindListParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        return mResult.isEmpty() ? null : mResult.get(0);
    }

    /**
     * Deletes by msg_id and reports only success or failure: SUCCESS on "0", null otherwise.
     */
    public String DeleteMsgStreamRequest(int msgId) {
        mDeleteMsgStreamParams = new DeleteMsgStreamParams("hgeMsgStreamComponent.deleteMsgStream");
        final String[] result = new String[1];
        DeleteMsgStreamParams.ReqBody body = mDeleteMsgStreamParams.new ReqBody();
        body.setMsg_id(msgId);

        byte[] msg = mDeleteMsgStreamParams.getSendMsgAES(body);
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String response) {
                mDeleteMsgStreamParams = gson.fromJson(response, DeleteMsgStreamParams.class);
                if (mDeleteMsgStreamParams.getBody().result_code.equals("0")) {
                    result[0] = SUCCESS;
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), mDeleteMsgStreamParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        return result[0];
    }

    /**
     * Builds the body from msgType, projectId, content and the two image arrays. It returns
     * SUCCESS on result_code "0" and null otherwise.
     */
    public String CreateMsgStreamRequest(int msgType, int projectId, String content, ArrayList<String> imgs,
                                         ArrayList<String> imgDataArray, ArrayList<String> imgFileIdArray) {
        mCreateMsgStreamParams = new CreateMsgStreamParams("hgeMsgStreamComponent.createMsgStream");
        final String[] result = new String[1];
        CreateMsgStreamParams.ReqBody body = mCreateMsgStreamParams.new ReqBody();
        body.setMsg_type(msgType);
        body.setProject_id(projectId);
        body.setContent(content);
        // The image lists are passed to the body as given. The payload is built afterwards, so
        // they must already hold their final contents when this method is called.
        body.setImg_data_array(imgDataArray);
        body.setImg_file_id_array(imgFileIdArray);

        byte[] msg = mCreateMsgStreamParams.getSendMsgAES(body);
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String response) {
                mCreateMsgStreamParams = gson.fromJson(response, CreateMsgStreamParams.class);
                if (mCreateMsgStreamParams.getBody().result_code.equals("0")) {
                    result[0] = SUCCESS;
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), mCreateMsgStreamParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        return result[0];
    }

    /**
     * This is the only method using the hgeProjectsComponent operation, but it follows the same
     * steps: empty body, parse, check "0", return data or null.
     */
    public FindMasterBasicProjectListReslut FindMasterBasicProjectListRequest() {
        mProjectListParams = new FindMasterBasicProjectListParams("hgeProjectsComponent.findMasterBasicProjectList");
        final ArrayList<FindMasterBasicProjectListReslut> mResult = new ArrayList<>();
        FindMasterBasicProjectListParams.ReqBody body = mProjectListParams.new ReqBody();

        byte[] msg = mProjectListParams.getSendMsgAES(body);
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String result) {
                mProjectListParams = gson.fromJson(result, FindMasterBasicProjectListParams.class);
                if (mProjectListParams.getBody().result_code.equals("0")) {
                    mResult.add(mProjectListParams.getBody().getData());
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), mProjectListParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        return mResult.isEmpty() ? null : mResult.get(0);
    }

    /**
     * Calls PickUsersRequest with qry_type 1, a null company_id and -1 as team_id, so on success
     * the result holds the company list.
     */
    public PickResult PickUsersRequest1(int projectId) {
        return PickUsersRequest(projectId, 1, null, -1);
    }

    /**
     * Uses qry_type 3 with the given companyId and -1 as team_id. Because 3 is neither 1 nor 2,
     * the reply's list is stored as users.
     */
    public PickResult PickUsersRequest2(int projectId, String companyId) {
        return PickUsersRequest(projectId, 3, companyId, -1);
    }

    /**
     * Also uses qry_type 3, now with teamId set, so the result again holds the user list.
     */
    public PickResult PickUsersRequest3(int projectId, String companyId, int teamId) {
        return PickUsersRequest(projectId, 3, companyId, teamId);
    }

    /**
     * No shown wrapper passes qry_type 2, but a direct call with 2 fills the team list. Every
     * value other than 1 and 2 fills the user list.
     */
    public PickResult PickUsersRequest(int projectId, int qryType, String companyId, int teamId) {
        mPickUsersParams = new PickUsersParams("hgeMsgStreamComponent.pickUsers");
        final ArrayList<PickResult> result = new ArrayList<>();
        PickUsersParams.ReqBody body = mPickUsersParams.new ReqBody();
        body.setProject_id(projectId);
        body.setQry_type(qryType);
        body.setCompany_id(companyId);
        body.setTeam_id(teamId);

        byte[] msg = mPickUsersParams.getSendMsgAES(body);
        new LoadDataTask(msg, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String response) {
                mPickUsersParams = gson.fromJson(response, PickUsersParams.class);
                // On "0" the reply's list goes into the PickResult list that qry_type asked for:
                // 1 companies, 2 teams, else users. Other codes post result_msg as a toast.
                if (mPickUsersParams.getBody().result_code.equals("0")) {
                    PickResult pick = new PickResult();
                    if (qryType == 1) {
                        // The same response string is parsed a second time into PickCompanyParams,
                        // because mPickUsersParams was decoded with the user list type and cannot
                        // give the company list.
                        pick.setListCompany(gson.fromJson(response, PickCompanyParams.class).getBody().getData().getList());
                    } else if (qryType == 2) {
                        pick.setListTeam(gson.fromJson(response, PickTeamParams.class).getBody().getData().getList());
                    } else {
                        // The user list comes straight from the reply already parsed as
                        // PickUsersParams, so no second parse is needed for this branch.
                        pick.setListUser(mPickUsersParams.getBody().getData().getList());
                    }
                    result.add(pick);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), mPickUsersParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).run();
        // The returned PickResult has exactly one of its three lists set, chosen by qryType. It is
        // null after a failure code or a send error.
        return result.isEmpty() ? null : result.get(0);
    }

}
