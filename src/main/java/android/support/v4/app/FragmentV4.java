package android.support.v4.app;

/**
 * 标记接口：实现它的Fragment是support-v4的Fragment(放在ViewPager等v4容器中使用)
 */
public interface FragmentV4 {
}
