package cn.ixtelix.miaomuapp.bean;

import java.util.List;

/**
 * The search page's words (search/keyword): the device's recent searches and the hot ones.
 */
public class SearchBean {
    /**
     * Either list is null while unset, so check before iterating.
     */
    private List<Word> history;
    private List<Word> hot;

    public List<Word> getHistory() {
        return history;
    }

    public void setHistory(List<Word> history) {
        this.history = history;
    }

    public List<Word> getHot() {
        return hot;
    }

    public void setHot(List<Word> hot) {
        this.hot = hot;
    }

    /**
     * A search word.
     */
    public static class Word {
        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        /**
         * What a list shows for it.
         */
        @Override
        public String toString() {
            // Returns keyword, null while unset, so a list shows the word's text.
            return keyword;
        }
    }
}
