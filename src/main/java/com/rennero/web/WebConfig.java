/*
 * Turns on Spring MVC and registers two request interceptors in order: ConnectplusInterceptors
 * first, then RequestInterceptors. Requests therefore pass through them in that order before they
 * reach the controllers.
 */
package com.rennero.web;

import com.rennero.interceptors.ConnectplusInterceptors;
import com.rennero.interceptors.RequestInterceptors;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
@EnableWebMvc
public class WebConfig extends WebMvcConfigurerAdapter {


    /**
     * RequestInterceptors is a bean so Spring can inject its dependencies. ConnectplusInterceptors
     * is created with new and gets no injection.
     */
    @Bean
    public RequestInterceptors requestInterceptors() {
        return new RequestInterceptors();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new ConnectplusInterceptors());
        // Calling the @Bean method inside a @Configuration class returns the container's singleton
        // rather than a fresh instance.
        registry.addInterceptor(requestInterceptors());
    }


}
