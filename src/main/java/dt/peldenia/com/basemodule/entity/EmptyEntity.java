package dt.peldenia.com.basemodule.entity;

/**
 * 空的Bean
 */
public class EmptyEntity {
}
