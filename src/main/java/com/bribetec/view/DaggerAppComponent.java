/*
 * Supplies the object that the application and its screens pass themselves to through inject,
 * built by a fluent builder that insists on an AppModule. The flow is builder(), then
 * appModule(...), then build(), which returns the component typed as ComponentInjector and throws
 * if no module was set. Every inject overload hands its argument to Dagger's no-op members
 * injector, so no field of the passed object is assigned. The component declares no fields of its
 * own. Overloads differ only in parameter type, so the one a caller reaches is fixed at compile
 * time by the static type of the argument.
 */
package com.bribetec.view;

import com.bribetec.view.ui.activity.AttestationActivity;
import com.bribetec.view.ui.activity.AuthActivity;
import com.bribetec.view.ui.activity.BillDetailsActivity;
import com.bribetec.view.ui.activity.BodyDetailsActivity;
import com.bribetec.view.ui.activity.ChatAllHistoryActivity;
import com.bribetec.view.ui.activity.ChooseCityActivity;
import com.bribetec.view.ui.activity.CouponActivity;
import com.bribetec.view.ui.activity.CouponDescActivity;
import com.bribetec.view.ui.activity.DialogActivity;
import com.bribetec.view.ui.activity.DialogPwdActivity;
import com.bribetec.view.ui.activity.EightClassifyActivity;
import com.bribetec.view.ui.activity.FeedBackActivity;
import com.bribetec.view.ui.activity.FinanceBrokerActivity;
import com.bribetec.view.ui.activity.FinanceQuestionnaireActivity;
import com.bribetec.view.ui.activity.FindPwdActivity;
import com.bribetec.view.ui.activity.GiftsDetailActivity;
import com.bribetec.view.ui.activity.IndexActivity;
import com.bribetec.view.ui.activity.InformationActivity;
import com.bribetec.view.ui.activity.InformationCommentActivity;
import com.bribetec.view.ui.activity.IntegralDealActivity;
import com.bribetec.view.ui.activity.IntegralRuleActivity;
import com.bribetec.view.ui.activity.IntegralStoreActivity;
import com.bribetec.view.ui.activity.IntegralSubsidiaryActivity;
import com.bribetec.view.ui.activity.LegalConsultingActivity;
import com.bribetec.view.ui.activity.LegalIntroduceActivity;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.ui.activity.ManageShippingAddressActivity;
import com.bribetec.view.ui.activity.MoreCommentActivity;
import com.bribetec.view.ui.activity.MoreGiftsActivity;
import com.bribetec.view.ui.activity.MsgSettingActivity;
import com.bribetec.view.ui.activity.MyAttentionActivity;
import com.bribetec.view.ui.activity.MyBodyActivity;
import com.bribetec.view.ui.activity.MyBrowse;
import com.bribetec.view.ui.activity.MyPublish;
import com.bribetec.view.ui.activity.MySpreadActivity;
import com.bribetec.view.ui.activity.NearlyActivity;
import com.bribetec.view.ui.activity.NewWelcomeActivity;
import com.bribetec.view.ui.activity.NewsDetailActivity;
import com.bribetec.view.ui.activity.PaymentPwdActivity;
import com.bribetec.view.ui.activity.PresentIntegral;
import com.bribetec.view.ui.activity.ProMosaic;
import com.bribetec.view.ui.activity.ProductDetailActivity;
import com.bribetec.view.ui.activity.ProductSortListActivity;
import com.bribetec.view.ui.activity.PublishCompile;
import com.bribetec.view.ui.activity.PublisherActivity;
import com.bribetec.view.ui.activity.PublisherMaterial;
import com.bribetec.view.ui.activity.RegisteActivity;
import com.bribetec.view.ui.activity.RoutePlanDemo;
import com.bribetec.view.ui.activity.SearchActivity;
import com.bribetec.view.ui.activity.SecuritySettingsActivity;
import com.bribetec.view.ui.activity.SettingActivity;
import com.bribetec.view.ui.activity.ShareLocationActivity;
import com.bribetec.view.ui.activity.ShippingAddressActivity;
import com.bribetec.view.ui.activity.SignActivity;
import com.bribetec.view.ui.activity.SortActivity;
import com.bribetec.view.ui.activity.SystemMessagesActivity;
import com.bribetec.view.ui.activity.TaskCenterActivity;
import com.bribetec.view.ui.activity.UpdatePwdActivity;
import com.bribetec.view.ui.activity.UserCenterActivity;
import com.bribetec.view.ui.activity.UserCommentActivity;
import com.bribetec.view.ui.activity.UserDataActivity;
import com.bribetec.view.ui.activity.VipPayActivity;
import com.bribetec.view.ui.activity.WebViewActivity;
import com.bribetec.view.ui.fragment.NearlyProductFragment;
import com.bribetec.view.ui.fragment.NearbyProductMapFragment;
import com.bribetec.view.ui.fragment.CollectedNewsFragment;
import com.bribetec.view.ui.fragment.PersListFragment;
import com.bribetec.view.ui.fragment.ProductCollectFragment;
import com.bribetec.view.ui.fragment.SpreadListFragment;
import com.bribetec.view.ui.fragment.IntegralListFragment;
import com.bribetec.view.ui.fragment.GoodListFragment;
import com.bribetec.view.ui.fragment.CommentFragment;

import dagger.internal.MembersInjectors;

/**
 * Declared final, so no subclass can replace an inject method. build hands instances out as
 * ComponentInjector, so callers normally see only the interface and never this concrete type.
 */
public final class DaggerAppComponent implements ComponentInjector
{
    /**
     * Collects the single required dependency before any component exists. Each build call yields
     * a separate component, so one builder can produce several independent instances.
     */
    public static final class Builder
    {

        /**
         * Refuses to return a component until appModule(...) has succeeded at least once, throwing
         * IllegalStateException instead. Passing this builder lets the private constructor run its
         * own setup step.
         */
        public ComponentInjector build()
        {
            if(appModule == null)
                throw new IllegalStateException("appModule must be set");
            else
                return new DaggerAppComponent(this);
        }

        /**
         * Rejects null the moment it is passed, with a NullPointerException naming the parameter,
         * so a null can never be what build later finds. A second call overwrites the earlier
         * module. Returning this lets calls chain, as in builder().appModule(m).build().
         */
        public Builder appModule(AppModule appmodule)
        {
            if(appmodule == null)
            {
                throw new NullPointerException("appModule");
            } else
            {
                // Assigned only after the null test, so a call that throws leaves any earlier
                // module in place.
                appModule = appmodule;
                return this;
            }
        }

        /**
         * Stays null until appModule(...) succeeds, and build uses it as the only readiness check.
         */
        private AppModule appModule;

        /**
         * Private so the static builder() factory is the only way to obtain a Builder.
         */
        private Builder()
        {
        }

    }


    /**
     * Reached only from Builder.build, which passes itself, so builder is never null here. The
     * assert is a check that runs only when JVM assertions are enabled.
     */
    private DaggerAppComponent(Builder builder)
    {
        assert builder != null;
        // Runs exactly once per component. Because the class declares no fields, nothing from the
        // builder is copied into the new instance.
        initialize(builder);
    }



    /**
     * Each call returns a fresh Builder with no module set, so separate callers never share
     * configuration.
     */
    public static Builder builder()
    {
        return new Builder();
    }

    private void initialize(Builder builder)
    {
    }

    /**
     * MyApplication needs no import because it lives in this package. The no-op injector returns
     * without assigning anything, so calling this once or many times leaves the application object
     * exactly as it was.
     */
    @Override
    public void inject(MyApplication application)
    {
        MembersInjectors.noOp().injectMembers(application);
    }

    @Override
    public void inject(AttestationActivity attestationactivity)
    {
        MembersInjectors.noOp().injectMembers(attestationactivity);
    }

    @Override
    public void inject(AuthActivity authactivity)
    {
        MembersInjectors.noOp().injectMembers(authactivity);
    }

    @Override
    public void inject(BillDetailsActivity billdetailsactivity)
    {
        MembersInjectors.noOp().injectMembers(billdetailsactivity);
    }

    @Override
    public void inject(BodyDetailsActivity bodydetailsactivity)
    {
        MembersInjectors.noOp().injectMembers(bodydetailsactivity);
    }

    /**
     * Overload choice is static. A caller holding a ChatAllHistoryActivity reference lands here,
     * but this class declares no overload taking a general supertype, so a reference typed only as
     * a shared base class does not compile rather than falling back.
     */
    @Override
    public void inject(ChatAllHistoryActivity chatallhistoryactivity)
    {
        MembersInjectors.noOp().injectMembers(chatallhistoryactivity);
    }

    @Override
    public void inject(ChooseCityActivity choosecityactivity)
    {
        MembersInjectors.noOp().injectMembers(choosecityactivity);
    }

    @Override
    public void inject(CouponActivity couponactivity)
    {
        MembersInjectors.noOp().injectMembers(couponactivity);
    }

    @Override
    public void inject(DialogActivity dialogactivity)
    {
        MembersInjectors.noOp().injectMembers(dialogactivity);
    }

    @Override
    public void inject(EightClassifyActivity eightclassifyactivity)
    {
        MembersInjectors.noOp().injectMembers(eightclassifyactivity);
    }

    @Override
    public void inject(DialogPwdActivity dialogpwdactivity)
    {
        MembersInjectors.noOp().injectMembers(dialogpwdactivity);
    }

    /**
     * Sits out of alphabetical order with its neighbours. Placement has no effect, because Java
     * matches overloads by parameter type, not by position in the class.
     */
    @Override
    public void inject(CouponDescActivity couponDescActivity) {
        MembersInjectors.noOp().injectMembers(couponDescActivity);
    }


    @Override
    public void inject(FeedBackActivity feedbackactivity)
    {
        MembersInjectors.noOp().injectMembers(feedbackactivity);
    }

    @Override
    public void inject(FinanceBrokerActivity financebrokeractivity)
    {
        MembersInjectors.noOp().injectMembers(financebrokeractivity);
    }

    @Override
    public void inject(FinanceQuestionnaireActivity questionnaireactivity)
    {
        MembersInjectors.noOp().injectMembers(questionnaireactivity);
    }

    @Override
    public void inject(FindPwdActivity findpwdactivity)
    {
        MembersInjectors.noOp().injectMembers(findpwdactivity);
    }

    @Override
    public void inject(GiftsDetailActivity giftsdetailactivity)
    {
        MembersInjectors.noOp().injectMembers(giftsdetailactivity);
    }

    /**
     * Since the injector does nothing, the point at which a caller invokes this relative to its
     * own setup does not change the outcome. Every field keeps whatever value the object already
     * held.
     */
    @Override
    public void inject(IndexActivity indexactivity)
    {
        MembersInjectors.noOp().injectMembers(indexactivity);
    }

    @Override
    public void inject(InformationActivity informationactivity)
    {
        MembersInjectors.noOp().injectMembers(informationactivity);
    }

    @Override
    public void inject(InformationCommentActivity informationcommentactivity)
    {
        MembersInjectors.noOp().injectMembers(informationcommentactivity);
    }

    @Override
    public void inject(IntegralDealActivity integraldealactivity)
    {
        MembersInjectors.noOp().injectMembers(integraldealactivity);
    }

    @Override
    public void inject(IntegralRuleActivity integralruleactivity)
    {
        MembersInjectors.noOp().injectMembers(integralruleactivity);
    }

    @Override
    public void inject(IntegralStoreActivity integralstoreactivity)
    {
        MembersInjectors.noOp().injectMembers(integralstoreactivity);
    }

    @Override
    public void inject(IntegralSubsidiaryActivity integralsubsidiaryactivity)
    {
        MembersInjectors.noOp().injectMembers(integralsubsidiaryactivity);
    }

    @Override
    public void inject(LegalConsultingActivity legalconsultingactivity)
    {
        MembersInjectors.noOp().injectMembers(legalconsultingactivity);
    }

    @Override
    public void inject(LegalIntroduceActivity legalintroduceactivity)
    {
        MembersInjectors.noOp().injectMembers(legalintroduceactivity);
    }

    @Override
    public void inject(LoginActivity loginactivity)
    {
        MembersInjectors.noOp().injectMembers(loginactivity);
    }

    @Override
    public void inject(ManageShippingAddressActivity manageshippingaddressactivity)
    {
        MembersInjectors.noOp().injectMembers(manageshippingaddressactivity);
    }

    @Override
    public void inject(MoreCommentActivity morecommentactivity)
    {
        MembersInjectors.noOp().injectMembers(morecommentactivity);
    }

    @Override
    public void inject(MoreGiftsActivity moregiftsactivity)
    {
        MembersInjectors.noOp().injectMembers(moregiftsactivity);
    }

    @Override
    public void inject(MsgSettingActivity msgsettingactivity)
    {
        MembersInjectors.noOp().injectMembers(msgsettingactivity);
    }

    @Override
    public void inject(MyAttentionActivity myattentionactivity)
    {
        MembersInjectors.noOp().injectMembers(myattentionactivity);
    }

    @Override
    public void inject(MyBodyActivity mybodyactivity)
    {
        MembersInjectors.noOp().injectMembers(mybodyactivity);
    }

    /**
     * MyBrowse, like several other parameter types here, lacks an Activity suffix but follows the
     * same path: the argument goes through the no-op injector unchanged.
     */
    @Override
    public void inject(MyBrowse mybrowse)
    {
        MembersInjectors.noOp().injectMembers(mybrowse);
    }

    @Override
    public void inject(MySpreadActivity myspreadactivity)
    {
        MembersInjectors.noOp().injectMembers(myspreadactivity);
    }

    @Override
    public void inject(NearlyActivity nearlyactivity)
    {
        MembersInjectors.noOp().injectMembers(nearlyactivity);
    }

    @Override
    public void inject(MyPublish mypublish)
    {
        MembersInjectors.noOp().injectMembers(mypublish);
    }

    @Override
    public void inject(NewsDetailActivity newsdetailactivity)
    {
        MembersInjectors.noOp().injectMembers(newsdetailactivity);
    }

    @Override
    public void inject(NewWelcomeActivity newwelcomeactivity)
    {
        MembersInjectors.noOp().injectMembers(newwelcomeactivity);
    }

    @Override
    public void inject(PaymentPwdActivity paymentpwdactivity)
    {
        MembersInjectors.noOp().injectMembers(paymentpwdactivity);
    }

    /**
     * PresentIntegral gets no special treatment. Its overload behaves exactly like the activity
     * overloads around it.
     */
    @Override
    public void inject(PresentIntegral presentintegral)
    {
        MembersInjectors.noOp().injectMembers(presentintegral);
    }

    @Override
    public void inject(ProductSortListActivity productsortlistactivity)
    {
        MembersInjectors.noOp().injectMembers(productsortlistactivity);
    }

    @Override
    public void inject(ProMosaic promosaic)
    {
        MembersInjectors.noOp().injectMembers(promosaic);
    }

    @Override
    public void inject(PublishCompile publishcompile)
    {
        MembersInjectors.noOp().injectMembers(publishcompile);
    }

    @Override
    public void inject(PublisherActivity publisheractivity)
    {
        MembersInjectors.noOp().injectMembers(publisheractivity);
    }

    @Override
    public void inject(PublisherMaterial publishermaterial)
    {
        MembersInjectors.noOp().injectMembers(publishermaterial);
    }

    @Override
    public void inject(RegisteActivity registeactivity)
    {
        MembersInjectors.noOp().injectMembers(registeactivity);
    }

    /**
     * RoutePlanDemo is handled like every other type. The only requirement is that the caller's
     * static type matches this parameter.
     */
    @Override
    public void inject(RoutePlanDemo routeplandemo)
    {
        MembersInjectors.noOp().injectMembers(routeplandemo);
    }

    @Override
    public void inject(SearchActivity searchactivity)
    {
        MembersInjectors.noOp().injectMembers(searchactivity);
    }

    @Override
    public void inject(ProductDetailActivity productdetailactivity) {
        MembersInjectors.noOp().injectMembers(productdetailactivity);
    }

    @Override
    public void inject(SettingActivity settingactivity)
    {
        MembersInjectors.noOp().injectMembers(settingactivity);
    }

    @Override
    public void inject(ShareLocationActivity sharelocationactivity)
    {
        MembersInjectors.noOp().injectMembers(sharelocationactivity);
    }

    @Override
    public void inject(ShippingAddressActivity shippingaddressactivity)
    {
        MembersInjectors.noOp().injectMembers(shippingaddressactivity);
    }

    @Override
    public void inject(SignActivity signactivity)
    {
        MembersInjectors.noOp().injectMembers(signactivity);
    }

    @Override
    public void inject(SortActivity sortactivity)
    {
        MembersInjectors.noOp().injectMembers(sortactivity);
    }

    @Override
    public void inject(SystemMessagesActivity systemmessagesactivity)
    {
        MembersInjectors.noOp().injectMembers(systemmessagesactivity);
    }

    @Override
    public void inject(TaskCenterActivity taskcenteractivity)
    {
        MembersInjectors.noOp().injectMembers(taskcenteractivity);
    }

    @Override
    public void inject(UpdatePwdActivity updatepwdactivity)
    {
        MembersInjectors.noOp().injectMembers(updatepwdactivity);
    }

    @Override
    public void inject(UserCenterActivity usercenteractivity)
    {
        MembersInjectors.noOp().injectMembers(usercenteractivity);
    }

    @Override
    public void inject(UserCommentActivity usercommentactivity)
    {
        MembersInjectors.noOp().injectMembers(usercommentactivity);
    }

    @Override
    public void inject(UserDataActivity userdataactivity)
    {
        MembersInjectors.noOp().injectMembers(userdataactivity);
    }

    @Override
    public void inject(VipPayActivity vippayactivity)
    {
        MembersInjectors.noOp().injectMembers(vippayactivity);
    }

    @Override
    public void inject(WebViewActivity webviewactivity)
    {
        MembersInjectors.noOp().injectMembers(webviewactivity);
    }

    @Override
    public void inject(SecuritySettingsActivity securitysettingsactivity) {
        MembersInjectors.noOp().injectMembers(securitysettingsactivity);
    }

    /**
     * Fragment overloads work the same way as the activity ones above. The fragment goes to the
     * no-op injector and comes back with no field assigned.
     */
    @Override
    public void inject(CommentFragment commentfragment)
    {
        MembersInjectors.noOp().injectMembers(commentfragment);
    }

    @Override
    public void inject(IntegralListFragment integrallistfragment)
    {
        MembersInjectors.noOp().injectMembers(integrallistfragment);
    }

    @Override
    public void inject(GoodListFragment goodlistfragment)
    {
        MembersInjectors.noOp().injectMembers(goodlistfragment);
    }

    @Override
    public void inject(NearlyProductFragment nearlyproductfragment)
    {
        MembersInjectors.noOp().injectMembers(nearlyproductfragment);
    }

    /**
     * NearbyProductMapFragment and NearlyProductFragment are distinct types, so each needs its own
     * overload. A call with either one resolves exactly to its own method.
     */
    @Override
    public void inject(NearbyProductMapFragment nearbyproductmapfragment)
    {
        MembersInjectors.noOp().injectMembers(nearbyproductmapfragment);
    }

    @Override
    public void inject(CollectedNewsFragment collectednewsfragment) {
        MembersInjectors.noOp().injectMembers(collectednewsfragment);
    }

    @Override
    public void inject(SpreadListFragment spreadlistfragment) {
        MembersInjectors.noOp().injectMembers(spreadlistfragment);
    }

    @Override
    public void inject(PersListFragment perslistfragment) {
        MembersInjectors.noOp().injectMembers(perslistfragment);
    }

    /**
     * Last overload. An argument must match one of these parameter types exactly or through a
     * subtype. When more than one fits, Java picks the most specific type and reports ambiguity if
     * none is most specific.
     */
    @Override
    public void inject(ProductCollectFragment productcollectfragment) {
        MembersInjectors.noOp().injectMembers(productcollectfragment);
    }

}
