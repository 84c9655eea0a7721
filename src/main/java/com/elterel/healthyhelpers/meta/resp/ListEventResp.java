/*
 * Response for one page of community events. The body holds a total, a lastid and a list of Event
 * entries, and each entry carries its own replies and likes. It implements PageTotalParams, so
 * shared paging code reads the total through getPageTotal and the entries through getList; both
 * forward to the body. Every value, including counts, flags and times, is a String, so callers
 * parse or compare text themselves. The body must be filled before either paging method is called,
 * because neither checks for null.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.util.List;

/**
 * 社区列表
 */
public class ListEventResp extends ResponseData implements PageTotalParams<ListEventResp.Response_Body.Event> {
    /**
     * Has no setter and nothing in this class assigns it, so it is null until filled; getTotal,
     * getPageTotal and getList all dereference it without a check.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    /**
     * Returns the same value as getPageTotal; this method is not part of PageTotalParams, so it
     * serves callers holding a ListEventResp directly.
     */
    public String getTotal() {
        return response_body.getTotal();
    }

    /**
     * Hands the total back as text; code that needs a number must parse it, for example "35"
     * becomes 35, and a null or non-numeric total makes that parsing fail.
     */
    @Override
    public String getPageTotal() {
        return response_body.getTotal();
    }

    /**
     * Returns the body's own list, not a copy, so changes made through it alter this response; it
     * is null when the body has no event list.
     */
    @Override
    public List<Response_Body.Event> getList() {
        return response_body.getEvent();
    }

    /**
     * Static, so Event and its nested types can be built and referenced without an outer response
     * instance.
     */
    public static class Response_Body {
        private String total;
        /**
         * Reachable only through getResponsebody().getLastid(); neither paging method exposes it,
         * so code that relies on PageTotalParams alone never sees it.
         */
        private String lastid;
        /**
         * Public and also has a getter and setter; writes through either path change the list that
         * getList returns.
         */
        public List<Event> event;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getLastid() {
            return lastid;
        }

        public void setLastid(String lastid) {
            this.lastid = lastid;
        }

        public List<Event> getEvent() {
            return event;
        }

        public void setEvent(List<Event> event) {
            this.event = event;
        }

        /**
         * One community entry: who posted it, its type, its title, text and link, an optional
         * attachment and record content, plus count summaries alongside the full Reply and Liked
         * lists nested below.
         */
        public static class Event {
            /**
             * 发布人id
             **/
            private String consulterid;
            /**
             * Identifies the entry; nothing here ties it to the reply or like items, which carry
             * their own ids.
             */
            private String eventid;
            //0-饮食、1-专家、2-血压、3-血糖、4-体重、5-身高、6-血脂、7-尿酸、8-体能、9-体温、10-眼镜
            private String eventtype;
            /**
             * Creation time as unparsed text; this class enforces no format.
             */
            private String createtime;
            /**
             * 附加信息
             **/
            private String attchurl;
            /**
             * Stored next to attchurl with independent setters, so this class does not keep the
             * two consistent.
             */
            private String attchid;
            /**
             * 记录类型
             **/
            private String recordtype;
            /**
             * 记录内容
             **/
            private String recordcontent;
            /**
             * 处方
             **/
            private String prescriptions;
            /**
             * Title, body text and link are separate free-text fields; any of them is null if
             * never set.
             */
            private String eventtitle;
            private String eventcont;
            private String eventlink;
            //点赞数量（如有附加内容则增加相应属性）
            private String likenum;
            //点赞状态
            //1=点赞  0=取消
            private String isliked;
            //回复数量
            private String replynum;
            //回复内容
            private List<Reply> reply;
            //头像
            private String headurl;
            //用户名
            private String username;
            //0 审核正常 1 审核中 2 已删除  3 已屏蔽
            private String eventstatus;
            //点赞列表
            private List<Liked> liked;

            public String getConsulterid() {
                return consulterid;
            }

            public void setConsulterid(String consulterid) {
                this.consulterid = consulterid;
            }

            /**
             * Returns the count as text, for example "3"; it is not recomputed from the liked
             * list, so the two can differ.
             */
            public String getLikenum() {
                return likenum;
            }

            public void setLikenum(String likenum) {
                this.likenum = likenum;
            }

            /**
             * Compare with "1".equals(getIsliked()) rather than parsing, which also handles null
             * without throwing.
             */
            public String getIsliked() {
                return isliked;
            }

            public void setIsliked(String isliked) {
                this.isliked = isliked;
            }

            /**
             * Like likenum, this count is a separate value and is not derived from the size of the
             * reply list.
             */
            public String getReplynum() {
                return replynum;
            }

            public void setReplynum(String replynum) {
                this.replynum = replynum;
            }

            public String getHeadurl() {
                return headurl;
            }

            public void setHeadurl(String headurl) {
                this.headurl = headurl;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            /**
             * Status codes are Strings, so a check such as "0".equals(getEventstatus()) is needed;
             * == on Strings would compare references.
             */
            public String getEventstatus() {
                return eventstatus;
            }

            public void setEventstatus(String eventstatus) {
                this.eventstatus = eventstatus;
            }

            /**
             * Returns the stored list itself, which is null if never set; callers must check
             * before iterating.
             */
            public List<Reply> getReply() {
                return reply;
            }

            public void setReply(List<Reply> reply) {
                this.reply = reply;
            }

            public String getAttchid() {
                return attchid;
            }

            public void setAttchid(String attchid) {
                this.attchid = attchid;
            }

            /**
             * Returns the type code as text, for example "2"; mapping it to a category is left to
             * callers.
             */
            public String getEventtype() {
                return eventtype;
            }

            public void setEventtype(String eventtype) {
                this.eventtype = eventtype;
            }

            public String getEventid() {
                return eventid;
            }

            public void setEventid(String eventid) {
                this.eventid = eventid;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getAttchurl() {
                return attchurl;
            }

            public void setAttchurl(String attchurl) {
                this.attchurl = attchurl;
            }

            public String getRecordtype() {
                return recordtype;
            }

            public void setRecordtype(String recordtype) {
                this.recordtype = recordtype;
            }

            public String getRecordcontent() {
                return recordcontent;
            }

            public void setRecordcontent(String recordcontent) {
                this.recordcontent = recordcontent;
            }

            public String getPrescriptions() {
                return prescriptions;
            }

            public void setPrescriptions(String prescriptions) {
                this.prescriptions = prescriptions;
            }

            public String getEventtitle() {
                return eventtitle;
            }

            public void setEventtitle(String eventtitle) {
                this.eventtitle = eventtitle;
            }

            public String getEventcont() {
                return eventcont;
            }

            public void setEventcont(String eventcont) {
                this.eventcont = eventcont;
            }

            public String getEventlink() {
                return eventlink;
            }

            public void setEventlink(String eventlink) {
                this.eventlink = eventlink;
            }

            /**
             * Returns the stored list itself; it may be null or empty regardless of what likenum
             * says.
             */
            public List<Liked> getLiked() {
                return liked;
            }

            public void setLiked(List<Liked> liked) {
                this.liked = liked;
            }

            /**
             * One reply under an event; floor and refloor are Strings, so ordering replies by
             * floor needs numeric parsing, since text order puts "10" before "9".
             */
            public static class Reply {

                /**
                 * 昵称
                 **/
                private String nickname;
                /**
                 * 回复人
                 **/
                private String repliedman;
                /**
                 * 回复id
                 **/
                private String replyid;
                /**
                 * 被回复人
                 **/
                private String repliedname;
                /**
                 * nickname, reman, headpic, headpicurl and level also appear on Liked, but the two
                 * classes share no base type, so a change to one must be copied to the other by
                 * hand.
                 */
                private String reman;
                private String headpic;
                private String headpicurl;
                private String level;
                private String statusinfo;
                /**
                 * Reply time as text, with no format enforced here.
                 */
                private String retime;
                //回复内容
                private String redesc;
                //楼层数
                private String floor;
                //回复楼层
                private String refloor;

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getRepliedname() {
                    return repliedname;
                }

                public void setRepliedname(String repliedname) {
                    this.repliedname = repliedname;
                }

                public String getRepliedman() {
                    return repliedman;
                }

                public void setRepliedman(String repliedman) {
                    this.repliedman = repliedman;
                }

                public String getReplyid() {
                    return replyid;
                }

                public void setReplyid(String replyid) {
                    this.replyid = replyid;
                }

                public String getReman() {
                    return reman;
                }

                public void setReman(String reman) {
                    this.reman = reman;
                }

                public String getHeadpic() {
                    return headpic;
                }

                public void setHeadpic(String headpic) {
                    this.headpic = headpic;
                }

                public String getHeadpicurl() {
                    return headpicurl;
                }

                public void setHeadpicurl(String headpicurl) {
                    this.headpicurl = headpicurl;
                }

                public String getLevel() {
                    return level;
                }

                public void setLevel(String level) {
                    this.level = level;
                }

                public String getStatusinfo() {
                    return statusinfo;
                }

                public void setStatusinfo(String statusinfo) {
                    this.statusinfo = statusinfo;
                }

                public String getRetime() {
                    return retime;
                }

                public void setRetime(String retime) {
                    this.retime = retime;
                }

                public String getRedesc() {
                    return redesc;
                }

                public void setRedesc(String redesc) {
                    this.redesc = redesc;
                }

                public String getFloor() {
                    return floor;
                }

                public void setFloor(String floor) {
                    this.floor = floor;
                }

                public String getRefloor() {
                    return refloor;
                }

                public void setRefloor(String refloor) {
                    this.refloor = refloor;
                }

            }

            /**
             * One like on an event, with the liker's display details and likedtime; it holds no
             * event id, so it is tied to its event only by sitting in that event's liked list.
             */
            public static class Liked {
                private String nickname;
                private String reman;
                private String likedid;
                private String headpic;
                private String headpicurl;
                private String level;
                /**
                 * Time of the like as unparsed text.
                 */
                private String likedtime;

                public String getLikedid() {
                    return likedid;
                }

                public void setLikedid(String likedid) {
                    this.likedid = likedid;
                }

                public String getReman() {
                    return reman;
                }

                public void setReman(String reman) {
                    this.reman = reman;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getHeadpic() {
                    return headpic;
                }

                public void setHeadpic(String headpic) {
                    this.headpic = headpic;
                }

                public String getHeadpicurl() {
                    return headpicurl;
                }

                public void setHeadpicurl(String headpicurl) {
                    this.headpicurl = headpicurl;
                }

                public String getLevel() {
                    return level;
                }

                public void setLevel(String level) {
                    this.level = level;
                }

                public String getLikedtime() {
                    return likedtime;
                }

                public void setLikedtime(String likedtime) {
                    this.likedtime = likedtime;
                }
            }


        }
    }
}
